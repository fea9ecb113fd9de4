/*
 * Shared Robolectric base for the app's tests. It holds helpers to start activities, find the home
 * screen's current fragment, grant permissions, read and write saved codes synchronously on the io
 * scheduler, and decode a bitmap with zxing. After each test the database is closed and both
 * singletons are cleared, so the next getInstance builds them afresh.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.data.store.DataManager;
import app.qrcode.scanner.data.model.ScanResult;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qr.com.uasofts.helpers.util.database.freescannerDatabase;
import qr.com.uasofts.ui.home.HomeActivity;

/**
 * Each test gets a new application; the database singletons are closed and cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Clearing the instance fields matters because a later test runs against another application;
     * a kept singleton would still point at this test's closed database.
     */
    @After
    public void closeDatabase() {
        freescannerDatabase.getInstance().close();
        freescannerDatabase.instance = null;
        DataManager.instance = null;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each sleeping 10 ms, so the wait gives up after roughly five seconds
        // plus the time spent running the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs callbacks posted by the last background step before the condition is
        // checked; if it still does not hold, the assertion fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    public static void grantScanPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup drives the activity through create, start, resume and becoming visible; the extra idle
     * runs anything those callbacks posted to the main looper.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static HomeActivity startHome() {
        return start(HomeActivity.class, null);
    }

    /** The fragment that the home screen shows, once pending transactions have run. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no fragment sits in that container.
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.coordinator_layout_fragment_container);
    }

    public static Intent resultIntent(ScanResult model, String flag) {
        Intent intent = new Intent().putExtra("model", model);
        // A null flag gives an intent carrying only the model; otherwise the flag is added as a
        // boolean extra set to true.
        return flag == null ? intent : intent.putExtra(flag, true);
    }

    public static List<ScanResult> saved() {
        // blockingFirst takes only the first emission, the table as it is at subscription, and
        // then ends the subscription.
        return DataManager.getInstance().codeDao.getAll().subscribeOn(Schedulers.io()).blockingFirst();
    }

    public static void save(ScanResult result) {
        // blockingAwait returns only once the insert has finished, so a following call to saved
        // sees the row.
        DataManager.getInstance().codeDao.insert(result).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Reads the code in the bitmap with zxing. */
    public static String decode(Bitmap bitmap) throws Exception {
        // Pixels are copied row by row with a stride equal to the width, giving the packed ARGB
        // array that RGBLuminanceSource reads. A bitmap with no readable code makes decode throw,
        // which fails the calling test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
