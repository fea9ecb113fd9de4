package app.qrcode.scanner.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import qr.com.uasofts.R;

/**
 * Binding of the views that the code reads, as the data binding compiler would write it.
 */
public class HistoryFragmentBinding extends ViewDataBinding {
    public final RecyclerView recyclerViewHistory;
    /**
     * emptyView and emptyMessage are looked up next to the list, in the same root as the list.
     */
    public final View emptyView;
    public final TextView emptyMessage;

    public HistoryFragmentBinding(View root) {
        super(root);
        recyclerViewHistory = root.findViewById(R.id.recycler_view_history);
        emptyView = root.findViewById(R.id.empty_view);
        emptyMessage = root.findViewById(R.id.empty_message);
    }
}
