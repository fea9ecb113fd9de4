/*
 * Completable observer for a scan-result activity; as a DisposableCompletableObserver it can be
 * disposed to end its subscription, and it keeps no state.
 */
package qr.com.uasofts.scanresult.callback;

import io.reactivex.observers.DisposableCompletableObserver;

import qr.com.uasofts.ui.scanresult.ScanResultActivity;

// Ignores both the result and any error.
public class ScanResultObserver extends DisposableCompletableObserver {
    public ScanResultObserver(ScanResultActivity scanResultActivity) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
