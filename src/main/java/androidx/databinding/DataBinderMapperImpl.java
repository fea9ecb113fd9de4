/*
 * Turns an inflated layout's root view into the binding object for that layout, chosen by the
 * layout's resource id; each binding then looks up its own child views under the root it is given.
 */
package androidx.databinding;

import android.view.View;

import app.qrcode.scanner.databinding.ActivityHomeBinding;
import app.qrcode.scanner.databinding.ActivityPickedFromGalleryBinding;
import app.qrcode.scanner.databinding.ActivityScanResultBinding;
import app.qrcode.scanner.databinding.GenerateFragmentBinding;
import app.qrcode.scanner.databinding.HistoryFragmentBinding;
import app.qrcode.scanner.databinding.HistoryItemBinding;

import qr.com.uasofts.R;

/**
 * The app's layout-to-binding table, as the data binding compiler generates it into the app.
 */
public class DataBinderMapperImpl {
    /**
     * Any layout id not listed yields null rather than an exception, so a caller must check the
     * result before using it.
     */
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        // Each case builds a new binding, so two calls on the same view give two separate objects
        // holding the same views.
        switch (layoutId) {
            case R.layout.activity_home:
                return new ActivityHomeBinding(view);
            case R.layout.activity_picked_from_gallery:
                return new ActivityPickedFromGalleryBinding(view);
            case R.layout.activity_scan_result:
                return new ActivityScanResultBinding(view);
            case R.layout.fragment_generate:
                return new GenerateFragmentBinding(view);
            case R.layout.fragment_history:
                return new HistoryFragmentBinding(view);
            case R.layout.item_history:
                return new HistoryItemBinding(view);
            default:
                return null;
        }
    }
}
