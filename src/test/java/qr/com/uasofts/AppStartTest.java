/*
 * Resolves the package's launcher intent and builds the activity it names with Robolectric. It
 * checks that this is the home screen running in the app's own application, with its binding and
 * action bar wired, the database named after the app and all three tab labels showing. It then
 * walks the visible view tree and compares the text found against the expected screen.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import qr.com.uasofts.helpers.util.database.freescannerDatabase;
import qr.com.uasofts.ui.home.HomeActivity;

/**
 * Starts the app as the launcher does and prints what its first screen shows.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsHomeActivityInTheApplication() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qr.com.uasofts");
        // The class is loaded from the intent's component rather than named directly, so the test
        // follows whatever the manifest declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        assertSame(HomeActivity.class, activity.getClass());
        assertSame(QRCobaApplication.instance, activity.getApplication());
        HomeActivity home = (HomeActivity) activity;
        // Confirms the binding holds the activity's own toolbar, not one from a separately
        // inflated copy of the layout.
        assertSame(home.binding.toolbar, home.findViewById(R.id.toolbar));
        assertTrue(home.getSupportActionBar() != null);
        assertEquals(home.getString(R.string.app_name), freescannerDatabase.getInstance().getOpenHelper().getDatabaseName());
        assertTrue(home.binding.textViewScan.isShown() && home.binding.textViewGenerate.isShown()
                && home.binding.textViewHistory.isShown());

        StringBuilder screen = new StringBuilder("title: " + home.getSupportActionBar().getTitle() + "\n");
        print(home.findViewById(android.R.id.content), screen);
        System.out.print(screen);
        // The title appears twice because the toolbar shows it in a visible TextView that is part
        // of the content tree.
        assertEquals("title: QR Scanner\nQR Scanner\nScan\nGenerate\nHistory\n", screen.toString());
    }

    /**
     * Walks depth first in child order; a hidden view is skipped together with its whole subtree,
     * since isShown is false whenever any ancestor is not visible.
     */
    private static void print(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
