/*
 * Binding for the scan result screen that keeps its toolbar, ad banner, code image, share icon and
 * four text views, each found once under the root view when the binding is built.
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
public class ActivityScanResultBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final AdView adView;
    public final ImageView imageViewCode;
    public final ImageView imageViewShare;
    public final TextView textViewContent;
    public final TextView textViewType;
    public final TextView textViewTime;
    public final TextView textViewOpenInBrowser;

    /**
     * Lookups search only under root. An id absent from that layout leaves its field null, and a
     * view of another type fails the implicit cast with a ClassCastException here, at
     * construction.
     */
    public ActivityScanResultBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        adView = root.findViewById(R.id.ad_view);
        imageViewCode = root.findViewById(R.id.image_view_code);
        imageViewShare = root.findViewById(R.id.image_view_share);
        textViewContent = root.findViewById(R.id.text_view_content);
        textViewType = root.findViewById(R.id.text_view_type);
        textViewTime = root.findViewById(R.id.text_view_time);
        textViewOpenInBrowser = root.findViewById(R.id.text_view_open_in_browser);
    }
}
