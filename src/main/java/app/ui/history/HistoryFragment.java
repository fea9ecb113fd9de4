package app.ui.history;

import a.r.d.g;
import a.r.d.j;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qr.scanner.data.callback.ItemTouchCallback;
import app.qr.scanner.data.callback.ScreenCallback;
import app.qr.scanner.data.manager.LoadingManager;
import app.data.store.DataManager;
import app.qr.scanner.data.model.ScanRepository;
import app.qr.scanner.data.model.ScanResult;
import app.qr.scanner.databinding.HistoryFragmentBinding;
import app.ui.callback.ItemClickListener;

import c.a.u.b_2;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;

/**
 * Shows saved scan results and lets swiped rows be deleted.
 */
public class HistoryFragment extends Fragment implements ScreenCallback, ItemClickListener<ScanResult> {
    public Context context;
    public HistoryFragmentBinding binding;
    public b_2 disposables;
    public HistoryAdapter adapter;
    public j touchHelper;

    public HistoryFragment() {
    }

    @Override
    public void a(Context context) {
        super.a(context);
        this.context = context;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Subscriptions are collected here so they can be disposed together.
        this.disposables = new b_2();
        // Loading only starts once attached; the loading indicator is hidden on both success and
        // error.
        if (this.context != null) {
            LoadingManager.getInstance().show(this.context);
            // Reads all records on a background scheduler and delivers them on the main thread.
            this.disposables.c(((ScanRepository) DataManager.getInstance().database).getAll().a(c.a.t.a.a_2.a()).b(c.a.z.b_2.a()).a(list -> {
                // An empty result shows the empty view and message; otherwise both are hidden.
                if (list.isEmpty()) {
                    this.binding.emptyView.setVisibility(View.VISIBLE);
                    this.binding.emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    this.binding.emptyMessage.setVisibility(View.GONE);
                    this.binding.emptyView.setVisibility(View.INVISIBLE);
                }
                // Relies on the adapter being set in onViewCreated before the result arrives.
                HistoryAdapter historyAdapter = (HistoryAdapter) this.binding.recyclerViewHistory.getAdapter();
                // Clearing and notifying before adding replaces the whole list rather than
                // appending to it.
                historyAdapter.items.clear();
                historyAdapter.a_5.a();
                ((HistoryAdapter) this.binding.recyclerViewHistory.getAdapter()).addItems(list);
                LoadingManager.getInstance().hide();
            }, error -> LoadingManager.getInstance().hide()));
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (HistoryFragmentBinding) a.l.e_2.a(inflater, R.layout.fragment_history, container, false);
        return this.binding.d;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        if (this.context != null) {
            // Orientation 1 is vertical.
            this.binding.recyclerViewHistory.setLayoutManager(new LinearLayoutManager(1, false));
            this.binding.recyclerViewHistory.setItemAnimator(new g());
            this.adapter = new HistoryAdapter(this);
            this.binding.recyclerViewHistory.setAdapter(this.adapter);
            this.touchHelper = new j(new ItemTouchCallback(this.adapter));
            j helper = this.touchHelper;
            RecyclerView recyclerView = this.binding.recyclerViewHistory;
            // Re-attaching to the same list is a no-op.
            RecyclerView previous = helper.r;
            // Attach the touch helper to the list, detaching it from any previous one
            if (previous != recyclerView) {
                // Detaching removes the decoration, touch and child listeners from the old list
                // and ends pending recover animations before state is reset.
                if (previous != null) {
                    previous.b((RecyclerView.m) helper);
                    helper.r.b(helper.B);
                    helper.r.b((RecyclerView.p) helper);
                    // Each pass takes the first pending animation; the list is cleared after the
                    // loop.
                    for (int i = helper.p.size() - 1; i >= 0; i--) {
                        j.f recoverAnimation = helper.p.get(0);
                        helper.m.a(helper.r, recoverAnimation.e);
                    }
                    helper.p.clear();
                    helper.x = null;
                    // Minus one means no active pointer.
                    helper.y = -1;
                    helper.a();
                    j.e_2 gestureListener = helper.A;
                    if (gestureListener != null) {
                        gestureListener.b = false;
                        helper.A = null;
                    }
                    if (helper.z != null) {
                        helper.z = null;
                    }
                }
                // The new list gets swipe velocity thresholds, touch slop, listeners and a gesture
                // detector.
                helper.r = recyclerView;
                if (recyclerView != null) {
                    Resources resources = recyclerView.getResources();
                    helper.f = resources.getDimension(a.r.a_2.item_touch_helper_swipe_escape_velocity);
                    helper.g = resources.getDimension(a.r.a_2.item_touch_helper_swipe_escape_max_velocity);
                    helper.q_2 = ViewConfiguration.get(helper.r.getContext()).getScaledTouchSlop();
                    helper.r.a((RecyclerView.m) helper);
                    helper.r.a(helper.B);
                    helper.r.a((RecyclerView.p) helper);
                    helper.A = helper.new e_2();
                    helper.z = new a.i.l.c_2(helper.r.getContext(), helper.A);
                }
            }
        }
    }

    /**
     * The history flag tells the result screen the item is already saved.
     */
    public void openResult(View view, Object model, int position) {
        ScanResult sr = (ScanResult) model;
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("model", sr);
        intent.putExtra("is_history", true);
        a(intent);
    }
}
