/*
 * Recycler adapter that shows the text of stored scan results and lets rows be swiped away. Rows
 * are bound to item_history and show only each result's content. A tapped row is passed with its
 * position to the owning HistoryFragment's openResult, and a removed row is deleted from the
 * repository on a background thread. canMove refuses every move.
 */
package app.ui.history;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.recyclerview.widget.RecyclerView;

import app.qr.scanner.data.callback.ItemTouchAdapter;
import app.data.store.DataManager;
import app.scanner.core.data.dao.ScanRepository;
import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.HistoryItemBinding;
import app.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import qr.com.uasofts.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements ItemTouchAdapter {
    public List<ScanResult> items = new ArrayList<>();
    public ItemClickListener<ScanResult> listener;

    public HistoryAdapter(ItemClickListener<ScanResult> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.binding.textViewContent.setText(items.get(position).content);
    }

    /**
     * Appends each result in order and announces each one as a single-item insert at the end; for
     * 3 results on an empty list it notifies positions 0, 1 and 2.
     */
    public void addItems(List<ScanResult> results) {
        for (ScanResult result : results) {
            // Existing items are walked but not compared
            for (ScanResult current : items) {
            }
            items.add(result);
            notifyItemRangeInserted(items.size() - 1, 1);
            items.size();
        }
    }

    public ScanResult getItem(int position) {
        // Out-of-range positions, such as NO_POSITION (-1) during a layout change, return null
        // rather than throwing.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public boolean canMove(int from, int to) {
        return false;
    }

    @Override
    public void removeItem(int pos) {
        // Deletion runs off the main thread, but the list is changed here with a change
        // notification.
        ScanResult item = items.remove(pos);
        notifyItemRemoved(pos);
        // The removed item is captured first, so the background delete still has it after the list
        // has changed.
        AsyncTask.execute(() -> {
            ((ScanRepository) DataManager.getInstance().codeDao).delete(item);
        });
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public HistoryItemBinding binding;

        public HistoryViewHolder(HistoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is read at click time, so it reflects removals made since the
            // row was bound.
            if (listener != null) ((HistoryFragment) listener).openResult(view, getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
