package app.qrcode.scanner.ui.home;

import com.google.android.gms.ads.AdListener;

import qr.com.uasofts.ui.home.HomeActivity;

/**
 * The banner's listener; the banner needs no callback, so every ad event is ignored.
 */
public class HomeAdListener extends AdListener {
    /**
     * The activity argument is accepted but never stored.
     */
    public HomeAdListener(HomeActivity activity) {
    }
}
