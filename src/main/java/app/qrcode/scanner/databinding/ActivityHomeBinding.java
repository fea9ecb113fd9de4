/*
 * Holds direct references to the home screen's toolbar, ad banner and three tab containers. For
 * each of scan, generate and history it also keeps an icon, a second icon for the selected state
 * and a label. Every reference is looked up once, from the root view, when the binding is made,
 * and the fields are final, so they never change afterward.
 */
package app.qrcode.scanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.ads.AdView;

import androidx.databinding.ViewDataBinding;

import qr.com.uasofts.R;

/**
 * Binding of the views that the code reads, as the data binding compiler would write it.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final AdView adView;
    /**
     * Typed as plain View, so only View methods such as click listeners and visibility are
     * available without a cast.
     */
    public final View constraintLayoutScanContainer;
    public final View constraintLayoutGenerateContainer;
    public final View constraintLayoutHistoryContainer;
    public final ImageView imageViewScan;
    public final ImageView imageViewGenerate;
    public final ImageView imageViewHistory;
    public final ImageView imageViewScanSelected;
    public final ImageView imageViewGenerateSelected;
    public final ImageView imageViewHistorySelected;
    public final TextView textViewScan;
    public final TextView textViewGenerate;
    public final TextView textViewHistory;

    /**
     * Each findViewById takes its type from the field it is assigned to. If the layout lacks an
     * id, the field is null; if the view under that id has another type, construction fails with a
     * ClassCastException.
     */
    public ActivityHomeBinding(View root) {
        super(root);
        // All lookups search only under root, so these ids must belong to the layout that root was
        // inflated from, not to some other part of the window.
        toolbar = root.findViewById(R.id.toolbar);
        adView = root.findViewById(R.id.ad_view);
        constraintLayoutScanContainer = root.findViewById(R.id.constraint_layout_scan_container);
        constraintLayoutGenerateContainer = root.findViewById(R.id.constraint_layout_generate_container);
        constraintLayoutHistoryContainer = root.findViewById(R.id.constraint_layout_history_container);
        imageViewScan = root.findViewById(R.id.image_view_scan);
        imageViewGenerate = root.findViewById(R.id.image_view_generate);
        imageViewHistory = root.findViewById(R.id.image_view_history);
        imageViewScanSelected = root.findViewById(R.id.image_view_scan_selected);
        imageViewGenerateSelected = root.findViewById(R.id.image_view_generate_selected);
        imageViewHistorySelected = root.findViewById(R.id.image_view_history_selected);
        textViewScan = root.findViewById(R.id.text_view_scan);
        textViewGenerate = root.findViewById(R.id.text_view_generate);
        textViewHistory = root.findViewById(R.id.text_view_history);
    }
}
