/*
 * Keeps at most one non-cancelable progress dialog on screen through a shared instance; hiding is
 * harmless when nothing is showing.
 */
package app.qr.scanner.data.manager;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The one progress indicator: a dialog that stays until it is hidden.
 */
public class LoadingManager {
    private static final LoadingManager instance = new LoadingManager();
    private Dialog dialog;

    public static LoadingManager getInstance() {
        return instance;
    }

    public void show(Context context) {
        // Dismissing the old dialog first keeps a second show from leaving the earlier one on
        // screen with no reference left to close it.
        hide();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
