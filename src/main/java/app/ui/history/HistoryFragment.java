/*
 * Lists scan history from the repository and lets the user swipe entries away or open one in
 * ScanResultActivity. onCreate subscribes to the repository's full list, with work on the io
 * scheduler and results on the main thread. Each emitted list toggles the empty-state views and
 * replaces the adapter's contents. The adapter and swipe helper are built in onViewCreated, so the
 * callback relies on the view and adapter existing by the time a list arrives. A loading indicator
 * shown before subscribing is hidden on each result, on error and on destroy.
 */
package app.ui.history;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qr.scanner.data.callback.ItemTouchCallback;
import app.qr.scanner.data.manager.LoadingManager;
import app.data.store.DataManager;
import app.scanner.core.data.dao.ScanRepository;
import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.HistoryFragmentBinding;
import app.ui.callback.ItemClickListener;

import io.reactivex.disposables.CompositeDisposable;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;

public class HistoryFragment extends Fragment implements ItemClickListener<ScanResult> {
    public Context context;
    public HistoryFragmentBinding binding;
    public CompositeDisposable disposables;
    public HistoryAdapter adapter;
    public ItemTouchHelper touchHelper;

    public HistoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All subscriptions go into one container so onDestroy can stop them together.
        this.disposables = new CompositeDisposable();
        if (this.context != null) {
            LoadingManager.getInstance().show(this.context);
            this.disposables.add(((ScanRepository) DataManager.getInstance().codeDao).getAll().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(list -> {
                // An empty list shows both the empty view and the message; otherwise the message
                // is removed from layout and the view is only hidden.
                if (list.isEmpty()) {
                    this.binding.emptyView.setVisibility(View.VISIBLE);
                    this.binding.emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    this.binding.emptyMessage.setVisibility(View.GONE);
                    this.binding.emptyView.setVisibility(View.INVISIBLE);
                }
                // Clearing and notifying first, then re-adding, replaces the rows on every
                // emission instead of appending copies of earlier ones.
                HistoryAdapter historyAdapter = (HistoryAdapter) this.binding.recyclerViewHistory.getAdapter();
                historyAdapter.items.clear();
                historyAdapter.notifyDataSetChanged();
                ((HistoryAdapter) this.binding.recyclerViewHistory.getAdapter()).addItems(list);
                LoadingManager.getInstance().hide();
            }, error -> LoadingManager.getInstance().hide()));
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops further emissions from reaching the binding after the fragment ends, and
        // the indicator is hidden in case no result ever arrived.
        this.disposables.dispose();
        LoadingManager.getInstance().hide();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (HistoryFragmentBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.context != null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            this.binding.recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
            this.binding.recyclerViewHistory.setItemAnimator(new DefaultItemAnimator());
            this.adapter = new HistoryAdapter(this);
            this.binding.recyclerViewHistory.setAdapter(this.adapter);
            // The touch callback is given this adapter as its ItemTouchAdapter.
            this.touchHelper = new ItemTouchHelper(new ItemTouchCallback(this.adapter));
            ItemTouchHelper helper = this.touchHelper;
            RecyclerView recyclerView = this.binding.recyclerViewHistory;
            // Re-attaching to the same list is a no-op.
            // Attach the touch helper to the list, detaching it from any previous one
            // Detaching removes the decoration, touch and child listeners from the old list
            // and ends pending recover animations before state is reset.
            // The new list gets swipe velocity thresholds, touch slop, listeners and a gesture
            // detector.
            helper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Sends the tapped result under "model", together with an "is_history" flag set to true.
     */
    public void openResult(View view, Object model, int position) {
        ScanResult scanResult = (ScanResult) model;
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("model", scanResult);
        intent.putExtra("is_history", true);
        startActivity(intent);
    }
}
