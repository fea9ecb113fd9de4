/*
 * Checks runtime permissions through one shared instance, collects the ones not granted and, if
 * any are missing, asks for only those in a single system prompt.
 */
package app.qrcode.scanner.data.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * True when every permission is held; otherwise asks for the missing ones with request code 1
     * and returns false.
     */
    public boolean checkPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array leaves the list empty, so the method returns true without a
        // prompt.
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's permission callback, so false means the user
        // has not answered yet, not that they refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        return false;
    }
}
