/*
 * Builds the settings screen by pairing each preference key with the switch at the same index,
 * showing the stored value and saving every change straight back.
 */
package qr.com.uasofts.ui.settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import app.qrcode.scanner.data.helper.SettingsHelper;

import qr.com.uasofts.R;

/**
 * One switch for each setting that the screens read.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * KEYS and SWITCHES are matched by position and the loop runs over KEYS, so both arrays must
     * keep the same length and order.
     */
    private static final String[] KEYS = {"play_sound", "vibrate", "save_history", "copy_to_clipboard"};
    private static final int[] SWITCHES = {R.id.switch_play_sound, R.id.switch_vibrate, R.id.switch_save_history,
            R.id.switch_copy_to_clipboard};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            CompoundButton toggle = findViewById(SWITCHES[i]);
            // The state is set before the listener is added, so loading the initial value is not
            // written back as a change.
            toggle.setChecked(SettingsHelper.getBoolean(key));
            toggle.setOnCheckedChangeListener((button, checked) -> SettingsHelper.setBoolean(key, checked));
        }
    }
}
