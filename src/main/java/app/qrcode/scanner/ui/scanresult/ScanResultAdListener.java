package app.qrcode.scanner.ui.scanresult;

import com.google.android.gms.ads.AdListener;

import qr.com.uasofts.ui.scanresult.ScanResultActivity;

/**
 * The banner's listener; the banner needs no callback, so every ad event is ignored.
 */
public class ScanResultAdListener extends AdListener {
    /**
     * The activity argument is accepted but never stored.
     */
    public ScanResultAdListener(ScanResultActivity activity) {
    }
}
