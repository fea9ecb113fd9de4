package app.qrcode.scanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.databinding.ViewDataBinding;

import qr.com.uasofts.R;

/**
 * Binding of the views that the code reads, as the data binding compiler would write it.
 */
public class ActivityPickedFromGalleryBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final ImageView imageViewCode;
    public final TextView textViewGetValue;

    /**
     * The fields are final, so these three lookups are the only ones. A view that isn't found in
     * root stays null for the life of the binding.
     */
    public ActivityPickedFromGalleryBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        imageViewCode = root.findViewById(R.id.image_view_code);
        textViewGetValue = root.findViewById(R.id.text_view_get_value);
    }
}
