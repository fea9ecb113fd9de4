/*
 * Tests the scan result screen using models built by scanned, which writes a small PNG into a
 * folder and wraps its path in a QR-type result with a fixed timestamp. A result with no flag is
 * treated as a fresh scan that is shown, copied and saved. The is_history and
 * is_picked_from_gallery flags mark results that are not copied and whose images survive leaving
 * the screen. The tests also cover opening links and sharing the image through the file provider.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import app.qrcode.scanner.data.helper.SettingsHelper;
import app.qrcode.scanner.data.model.ScanResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import qr.com.uasofts.ui.scanresult.ScanResultActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanResultTest extends AppTestBase {

    private static ScanResult scanned(String content) throws Exception {
        return scanned(content, RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    private static ScanResult scanned(String content, File folder) throws Exception {
        // createTempFile fails if the folder doesn't exist, so the folder is created first; mkdirs
        // just returns false when it is already there.
        folder.mkdirs();
        // The IMG_QR_ prefix and .png suffix match the names the scan tab gives its own saved
        // frames.
        File image = File.createTempFile("IMG_QR_", ".png", folder);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 1 is shown as QR Code, and the fixed timestamp makes the Created line predictable.
        return new ScanResult(content, 1, image.getPath(), 1700000000000L);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void freshResultIsShownCopiedAndSaved() throws Exception {
        ScanResult model = scanned("https://example.com/page");
        ScanResultActivity screen = start(ScanResultActivity.class, resultIntent(model, null));

        assertEquals("Content: https://example.com/page", screen.binding.textViewContent.getText().toString());
        assertEquals("Type: QR Code", screen.binding.textViewType.getText().toString());
        // The expected text is formatted here with the same pattern rather than written out, so it
        // holds in any time zone.
        assertEquals("Created: " + new SimpleDateFormat("hh:mm, dd-MM-yyyy", Locale.ENGLISH).format(new Date(model.timestamp)),
                screen.binding.textViewTime.getText().toString());
        // Waits until the code image has been set before checking the clipboard and the toast.
        idleUntil(() -> screen.binding.imageViewCode.getDrawable() != null);
        assertEquals(model.content, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        // This waits until exactly one result is stored, which must keep the model's image path.
        idleUntil(() -> saved().size() == 1);
        assertEquals(model.imagePath, saved().get(0).imagePath);
    }

    @Test
    public void historyEntryIsNeitherCopiedNorSavedAgain() throws Exception {
        ScanResultActivity screen = start(ScanResultActivity.class, resultIntent(scanned("from history"), "is_history"));
        assertFalse(clipboard().hasPrimaryClip());
        // The connectivity watch is the one subscription: no save was started.
        assertEquals(1, screen.getCompositeDisposable().size());
    }

    @Test
    public void openInBrowserOnlyForAValidUrl() throws Exception {
        ScanResultActivity link = start(ScanResultActivity.class, resultIntent(scanned("https://example.com/page"), "is_history"));
        // Only content that parses as a web address enables the button; the click then starts a
        // view intent for that same URI.
        assertTrue(link.binding.textViewOpenInBrowser.isEnabled());
        link.binding.textViewOpenInBrowser.performClick();
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/page"), browser.getData());

        ScanResultActivity text = start(ScanResultActivity.class, resultIntent(scanned("plain text"), "is_history"));
        assertFalse(text.binding.textViewOpenInBrowser.isEnabled());
        // A click on the disabled button must start nothing.
        text.binding.textViewOpenInBrowser.performClick();
        assertNull(shadowOf(text).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        // One image lies in the app's own external pictures folder and the other in the shared
        // pictures folder, so sharing must work from both places.
        ScanResult picked = scanned("picked", new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES));
        for (ScanResult model : new ScanResult[]{scanned("shared"), picked}) {
            shareSends(start(ScanResultActivity.class, resultIntent(model, "is_history")));
        }
    }

    private static void shareSends(ScanResultActivity screen) throws Exception {
        screen.binding.imageViewShare.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser titled with the share_code_using string.
        assertEquals(screen.getString(R.string.share_code_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's file provider authority; the URI
        // must actually open, and read permission must be granted to the receiver.
        assertEquals("content", image.getScheme());
        assertEquals(screen.getString(R.string.file_provider_authority), image.getAuthority());
        assertNotNull(screen.getContentResolver().openInputStream(image));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void resultWithoutAnImageIsNotSharedAndLeavesCleanly() {
        // Saving is turned off before the screen starts, so no save is started for this model.
        SettingsHelper.setBoolean("save_history", false);
        ActivityController<ScanResultActivity> screen = Robolectric.buildActivity(ScanResultActivity.class,
                resultIntent(new ScanResult("no image", 1), null)).setup();
        screen.get().binding.imageViewShare.performClick();
        // With no image, the share click starts nothing, and the full lifecycle down to destroy
        // must then run without error.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause().stop().destroy();
    }

    @Test
    public void leavingDeletesOnlyAFreshScansUnsavedImage() throws Exception {
        SettingsHelper.setBoolean("save_history", false);
        // With saving off, only the fresh scan (null flag) loses its image when the screen is
        // destroyed; under either other flag, the file must remain.
        for (String flag : new String[]{null, "is_history", "is_picked_from_gallery"}) {
            ScanResult model = scanned("left");
            ActivityController<ScanResultActivity> screen = Robolectric.buildActivity(ScanResultActivity.class,
                    resultIntent(model, flag)).setup();
            screen.pause().stop().destroy();
            assertEquals(flag != null, new File(model.imagePath).exists());
        }
    }
}
