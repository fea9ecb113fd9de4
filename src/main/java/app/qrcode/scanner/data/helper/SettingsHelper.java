package app.qrcode.scanner.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's on/off settings; each one is on until it is turned off.
 */
public class SettingsHelper {
    /**
     * init must run before getBoolean or setBoolean, since preferences stays null until then.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public static void setBoolean(String key, boolean value) {
        // apply updates the value in memory at once and writes it to disk later.
        preferences.edit().putBoolean(key, value).apply();
    }
}
