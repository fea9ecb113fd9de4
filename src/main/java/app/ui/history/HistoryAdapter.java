package app.ui.history;

import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.qr.scanner.data.callback.ItemTouchAdapter;
import app.data.store.DataManager;
import app.qr.scanner.data.model.ScanRepository;
import app.qr.scanner.data.model.ScanResult;
import app.qr.scanner.databinding.HistoryItemBinding;
import app.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the history list and handles swipe removal.
 */
public class HistoryAdapter extends RecyclerView.f<HistoryAdapter.HistoryViewHolder> implements ItemTouchAdapter {
    public List<ScanResult> items = new ArrayList<>();
    public ItemClickListener<ScanResult> listener;

    public HistoryAdapter(ItemClickListener<ScanResult> listener) {
        this.listener = listener;
    }

    @Override
    public int a() {
        return items.size();
    }

    /**
     * Appends each result and signals one inserted row at its new index, e.g. the third add
     * notifies index 2.
     */
    public void addItems(List<ScanResult> results) {
        for (ScanResult result : results) {
            // Existing items are walked but not compared
            for (ScanResult current : items) {
            }
            items.add(result);
            a_5.a(items.size() - 1, 1);
            items.size();
        }
    }

    public ScanResult getItem(int position) {
        // Returns null rather than throwing for an out-of-range position.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public boolean canMove(int from, int to) {
        // Reordering is disabled; rows can only be removed.
        return false;
    }

    @Override
    public void removeItem(int pos) {
        // Deletion runs off the main thread, and the list is changed there without a change
        // notification.
        AsyncTask.execute(() -> {
            ((ScanRepository) DataManager.getInstance().database).delete(getItem(pos));
            items.remove(pos);
        });
    }

    public class HistoryViewHolder extends RecyclerView.c0 implements View.OnClickListener {
        public HistoryItemBinding binding;

        public HistoryViewHolder(HistoryItemBinding binding) {
            super(binding.d);
            this.binding = binding;
        }

        @Override
        public void onClick(View view) {
            // Assumes the listener is the history fragment; passes the adapter position with its
            // item.
            if (listener != null) ((HistoryFragment) listener).openResult(view, getItem(k()), k());
        }
    }
}
