package app.qrcode.scanner.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import qr.com.uasofts.R;

/**
 * Binding of the views that the code reads, as the data binding compiler would write it.
 */
public class HistoryItemBinding extends ViewDataBinding {
    public final TextView textViewContent;

    /**
     * Bound for item_history; the content text is the only view it holds.
     */
    public HistoryItemBinding(View root) {
        super(root);
        textViewContent = root.findViewById(R.id.text_view_content);
    }
}
