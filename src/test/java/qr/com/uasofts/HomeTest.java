/*
 * Covers the home screen and the settings it shares with other screens. The tests check the scan
 * tab's permission gate, the three ways the bottom bar switches tabs with their colours and
 * titles, and the settings menu item on each screen. They also check a switch whose value the
 * result screen reads and keeps, and ad banners that follow connectivity. Screens are started
 * through the test base and driven through bindings, menu clicks, and direct lifecycle and
 * callback calls.
 */
package qr.com.uasofts;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.qrcode.scanner.data.helper.SettingsHelper;
import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.ActivityHomeBinding;
import app.ui.generate.GenerateFragment;
import app.ui.history.HistoryFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import qr.com.uasofts.ui.home.HomeActivity;
import qr.com.uasofts.ui.pickedfromgallery.PickedFromGalleryActivity;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;
import qr.com.uasofts.ui.settings.SettingsActivity;
import ui.scan.ScanFragment;

public class HomeTest extends AppTestBase {

    @Test
    public void scanTabWaitsForBothPermissions() {
        HomeActivity home = startHome();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The scan tab asks for storage and camera together under request code 1 and shows no
        // fragment until both are granted.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(request.requestedPermissions));
        assertNull(shown(home));

        // A partial grant, with camera denied, still leaves the tab empty.
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shown(home));

        // The app is granted both permissions before the second callback, so the held permissions
        // and the callback's results agree.
        grantScanPermissions();
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(shown(home) instanceof ScanFragment);
    }

    @Test
    public void scanTabOpensAtOnceWithPermissionsHeld() {
        grantScanPermissions();
        HomeActivity home = startHome();
        assertTrue(shown(home) instanceof ScanFragment);
        // With both permissions already held, the scan tab opens on start with its title, without
        // waiting for a request.
        assertEquals("Scan", home.getSupportActionBar().getTitle());
    }

    @Test
    public void bottomBarTextIconAndContainerEachOpenTheirTab() {
        HomeActivity home = startHome();
        ActivityHomeBinding b = home.binding;
        View[] texts = {b.textViewScan, b.textViewGenerate, b.textViewHistory};
        View[] icons = {b.imageViewScan, b.imageViewGenerate, b.imageViewHistory};
        View[] selectedIcons = {b.imageViewScanSelected, b.imageViewGenerateSelected, b.imageViewHistorySelected};
        View[] containers = {b.constraintLayoutScanContainer, b.constraintLayoutGenerateContainer, b.constraintLayoutHistoryContainer};
        Class<?>[] fragments = {ScanFragment.class, GenerateFragment.class, HistoryFragment.class};
        String[] titles = {"Scan", "Generate", "History"};
        // Granted before any clicks, so that choosing the scan tab shows its fragment.
        grantScanPermissions();
        for (View[] clickable : new View[][]{texts, icons, containers}) {
            // The order 1, 2, 0 makes every click a change of tab, including the first click on
            // the next kind of view, which follows tab 0.
            for (int tab : new int[]{1, 2, 0}) {
                clickable[tab].performClick();
                Fragment fragment = shown(home);
                assertEquals(fragments[tab], fragment.getClass());
                // The fragment's tag is its class's simple name; for tab 1 that is
                // GenerateFragment.
                assertEquals(fragments[tab].getSimpleName(), fragment.getTag());
                assertEquals(titles[tab], home.getSupportActionBar().getTitle());
                // Only the chosen tab has the selected text colour and its selected icon visible;
                // the other two show the normal colour and their plain icon.
                for (int i = 0; i < 3; i++) {
                    int colour = i == tab ? R.color.bottom_bar_selected : R.color.bottom_bar_normal;
                    assertEquals(home.getColor(colour), ((android.widget.TextView) texts[i]).getCurrentTextColor());
                    assertEquals(i == tab ? View.INVISIBLE : View.VISIBLE, icons[i].getVisibility());
                    assertEquals(i == tab ? View.VISIBLE : View.INVISIBLE, selectedIcons[i].getVisibility());
                }
            }
        }
    }

    @Test
    public void settingsMenuItemOpensSettingsFromEveryScreen() {
        ScanResult model = new ScanResult("text", 1);
        // Home, the result screen opened as a history entry, and the gallery screen with no flag
        // each carry the same settings item.
        Activity[] screens = {startHome(), start(ScanResultActivity.class, resultIntent(model, "is_history")),
                start(PickedFromGalleryActivity.class, resultIntent(model, null))};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.action_settings);
            assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingTurnedOffIsReadByTheResultScreenAndKept() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        int[] switches = {R.id.switch_play_sound, R.id.switch_vibrate, R.id.switch_save_history, R.id.switch_copy_to_clipboard};
        for (int id : switches) {
            // All four switches start checked when nothing has been stored.
            assertTrue(((CompoundButton) settings.findViewById(id)).isChecked());
        }
        settings.findViewById(R.id.switch_copy_to_clipboard).performClick();
        // Clicking the switch stores its new value at once, so the helper already reads false.
        assertFalse(SettingsHelper.getBoolean("copy_to_clipboard"));

        ScanResultActivity result = start(ScanResultActivity.class, resultIntent(new ScanResult("not copied", 1), null));
        // A fresh result normally copies its content; with the setting off, the clipboard stays
        // empty.
        assertFalse(((ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        settings = start(SettingsActivity.class, null);
        // A new settings screen reads the stored values: copying stays off while vibrate,
        // untouched, is still on.
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_copy_to_clipboard)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_vibrate)).isChecked());
    }

    @Test
    public void bannersShowOnlyWhileConnected() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept here so it can be restored later.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<ScanResultActivity> resultScreen = Robolectric.buildActivity(ScanResultActivity.class,
                resultIntent(new ScanResult("text", 1), "is_history")).setup();
        HomeActivity home = homeScreen.get();
        ScanResultActivity result = resultScreen.get();
        // Both screens start while disconnected and must hide their banners.
        idleUntil(() -> home.binding.adView.getVisibility() == View.GONE && result.binding.adView.getVisibility() == View.GONE);

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Restoring the info alone notifies nobody, so each registered network callback is told
        // that a network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // Only the home banner is checked for coming back.
        idleUntil(() -> home.binding.adView.getVisibility() == View.VISIBLE);

        homeScreen.pause().stop().destroy();
        resultScreen.pause().stop().destroy();
        // Destroying both screens must unregister every network callback they registered.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
