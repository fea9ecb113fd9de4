/*
 * Tests the scan tab end to end without a camera. cameraFrame builds a decoded frame from a
 * generated QR code, and deliver hands it to the scanner view's result handler as the library's
 * decoder thread would; the tests then check sound, vibration, the saved frame and the next
 * screen. Gallery picks are served by MediaProvider, registered under the test.media authority,
 * and answered through the home screen's activity result. A MediaPlayer info provider set before
 * each test records every sound that is prepared, and the flash button is checked through the
 * torch listener and its icon's colour.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;

import app.qrcode.scanner.data.helper.SettingsHelper;
import app.qrcode.scanner.data.model.ScanResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import qr.com.uasofts.ui.home.HomeActivity;
import qr.com.uasofts.ui.pickedfromgallery.PickedFromGalleryActivity;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;
import ui.scan.ScanFragment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestBase {
    /**
     * Each entry is one data source the media player was asked to play, so the list's size counts
     * beeps.
     */
    private final List<DataSource> beeps = new ArrayList<>();
    private HomeActivity home;
    private ScanFragment scan;

    @Before
    public void listenForBeeps() {
        // Every source is answered with a 100 ms duration and no preparation delay, so playback
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            beeps.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    private void openScan() {
        grantScanPermissions();
        home = startHome();
        scan = shown(home);
    }

    /**
     * What the library's decoder thread hands on for a camera frame (NV21) whose luminance holds a
     * QR code. The frame's bitmap comes from its luminance, as Robolectric can't encode a YuvImage.
     */
    private static BarcodeResult cameraFrame(String text) throws Exception {
        // For a 240-pixel square, the NV21 buffer holds 57,600 luminance bytes followed by 28,800
        // bytes of interleaved chroma, 86,400 in all.
        int size = 240;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        // 128 is neutral chroma, so the colour part adds no tint; the luminance part is
        // overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become luminance 0 and light ones 255.
                nv21[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        SourceData frame = new SourceData(nv21, size, size, ImageFormat.NV21, 0);
        // The crop covers the whole frame, so the decoder reads every pixel.
        frame.setCropRect(new Rect(0, 0, size, size));
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Each luminance byte is read unsigned with & 0xff, since 255 is stored as -1, and
            // copied to all three channels to give grey.
            pixels[i] = Color.rgb(nv21[i] & 0xff, nv21[i] & 0xff, nv21[i] & 0xff);
        }
        // The result pairs what the decoder found in the frame with the frame itself.
        return new BarcodeResult(new Decoder(new MultiFormatReader()).decode(frame.createSource()), frame) {
            @Override
            public Bitmap getBitmap() {
                return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            }
        };
    }

    private void deliver(BarcodeResult result) throws Exception {
        // resultHandler is private, so it is read by reflection. The succeeded message carrying
        // the result is then posted to it, and the main looper is idled so the scanner's callback
        // runs before the test checks anything.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(scan.barcodeView.getBarcodeView()))
                .obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraScanSavesTheFrameAndOpensTheResult() throws Exception {
        openScan();
        BarcodeResult frame = cameraFrame("scanned text");
        deliver(frame);

        // One beep and a running vibration follow from the default settings, under which sound and
        // vibration are on.
        assertEquals(1, beeps.size());
        assertTrue(shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        ScanResult model = next.getParcelableExtra("model");
        assertEquals("scanned text", model.content);
        assertEquals(1, model.type);
        // The model keeps the frame's own timestamp, not the time of saving.
        assertEquals(frame.getTimestamp(), model.timestamp);
        File image = new File(model.imagePath);
        // The frame is saved as a PNG in the app's external pictures folder, and decoding the file
        // must return the scanned text.
        assertEquals(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), image.getParentFile());
        assertTrue(image.getName().matches("IMG_QR_\\d+\\.png"));
        assertEquals("scanned text", decode(android.graphics.BitmapFactory.decodeFile(model.imagePath)));
    }

    @Test
    public void emptyResultRestartsScanningWithAnError() throws Exception {
        // Both are turned off before the tab opens, so the checks below must see no beep and no
        // vibration.
        SettingsHelper.setBoolean("play_sound", false);
        SettingsHelper.setBoolean("vibrate", false);
        openScan();
        // Built before the empty result is delivered, for use once scanning has restarted.
        BarcodeResult frame = cameraFrame("x");
        // Empty text with no frame must be refused with an error toast.
        deliver(new BarcodeResult(new com.google.zxing.Result("", null, null, BarcodeFormat.QR_CODE), null));

        assertEquals(home.getString(R.string.error_occured_while_scanning), ShadowToast.getTextOfLatestToast());
        assertTrue(beeps.isEmpty());
        assertFalse(shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A valid frame after the error still opens the result screen, showing that scanning was
        // restarted.
        deliver(frame);
        assertEquals(ScanResultActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashButtonTogglesTheTorchAndItsIcon() {
        openScan();
        boolean[] torch = new boolean[1];
        scan.barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                torch[0] = true;
            }

            @Override
            public void onTorchOff() {
                torch[0] = false;
            }
        });
        // These are the two colours the icon's top-left pixel is compared with, for torch on and
        // torch off.
        int on = Color.rgb(255, 193, 7);
        int off = Color.rgb(97, 97, 97);
        assertEquals(off, flashIconColour());
        scan.flashTextView.performClick();
        assertTrue(torch[0]);
        assertEquals(on, flashIconColour());
        scan.flashTextView.performClick();
        assertFalse(torch[0]);
        assertEquals(off, flashIconColour());
    }

    private int flashIconColour() {
        // Index 1 of the compound drawables is the top one, read as a bitmap at its top-left
        // pixel.
        return ((BitmapDrawable) scan.flashTextView.getCompoundDrawables()[1]).getBitmap().getPixel(0, 0);
    }

    /** Stands in for the device's media store: serves one image file and its DATA and ORIENTATION columns. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by pickImage before each pick and read by every query and openFile call, so the
         * provider always serves the last image written.
         */
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The DATA column gets the file's path, and every other requested column gets 90,
                // which covers the orientation column.
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? image.getPath() : 90;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opened read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes aren't supported: insert returns null, and delete and update report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ShadowActivity.IntentForResult pickImage(Bitmap bitmap) throws Exception {
        // The image is written to the cache folder as a PNG before the gallery button is pressed.
        MediaProvider.image = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(MediaProvider.image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(MediaProvider.class, "test.media");
        scan.galleryTextView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, since the code can come back with higher bits added
        // when a fragment starts the pick through its activity.
        assertEquals(15913, pick.requestCode & 0xffff);
        return pick;
    }

    private void assertNoLoadingShown() {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryImageIsDecodedAndItsValueOpensTheResult() throws Exception {
        openScan();
        ShadowActivity.IntentForResult pick = pickImage(new BarcodeEncoder().encodeBitmap("gallery text", BarcodeFormat.QR_CODE, 400, 400));
        long before = System.currentTimeMillis();
        // The pick returns a URI under test.media, so the model's image path must come from
        // MediaProvider's DATA column.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/images/1")));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the last dialog must be closed again.
        assertNoLoadingShown();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PickedFromGalleryActivity.class.getName(), next.getComponent().getClassName());
        ScanResult model = next.getParcelableExtra("model");
        assertEquals("gallery text", model.content);
        assertEquals(1, model.type);
        assertEquals(MediaProvider.image.getPath(), model.imagePath);
        // The timestamp is taken at decode time, so it can't be earlier than the moment before the
        // result arrived.
        assertTrue(model.timestamp >= before);

        PickedFromGalleryActivity picked = start(PickedFromGalleryActivity.class, next);
        // The gallery screen passes the model on to the result screen with is_picked_from_gallery
        // set.
        picked.binding.textViewGetValue.performClick();
        Intent result = shadowOf(picked).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("gallery text", ((ScanResult) result.getParcelableExtra("model")).content);
        assertTrue(result.getBooleanExtra("is_picked_from_gallery", false));
    }

    @Test
    public void cancelledPickAndImageWithoutCodeShowTheirErrors() throws Exception {
        openScan();
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A cancelled pick with no data must report that the image could not be loaded.
        shadowOf(home).receiveResult(pickImage(blank).intent, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.error_could_not_load_the_image), ShadowToast.getTextOfLatestToast());
        assertNoLoadingShown();

        // Each pickImage call rewrites the image, presses the gallery button again and
        // re-registers the provider; the blank white image holds no code, so decoding finds
        // nothing.
        shadowOf(home).receiveResult(pickImage(blank).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/images/2")));
        assertEquals(home.getString(R.string.error_did_not_find_any_content), ShadowToast.getTextOfLatestToast());
        assertNoLoadingShown();
    }
}
