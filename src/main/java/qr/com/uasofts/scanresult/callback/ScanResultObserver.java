package qr.com.uasofts.scanresult.callback;

import c.a.y.a_2;

import qr.com.uasofts.ui.scanresult.ScanResultActivity;

// Ignores both the result and any error.
public class ScanResultObserver extends a_2 {
    /**
     * The activity argument is accepted but never stored, so this observer holds no reference to
     * it.
     */
    public ScanResultObserver(ScanResultActivity scanResultActivity) {
    }

    @Override
    public void a(Throwable throwable) {
    }

    @Override
    public void a() {
    }
}
