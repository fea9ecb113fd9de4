/*
 * Runs a live camera barcode scanner and can also decode a barcode from an image picked from the
 * gallery, opening a result screen in each case. On the live path, setUpScanner builds a beep
 * manager from the vibrate and sound settings. startDecoding then arms a one-shot decode whose
 * callback pauses the camera, saves the captured frame as a PNG when one is present and starts
 * ScanResultActivity. On the gallery path, onClick launches the picker and onActivityResult
 * downsamples and rotates the picked image, decodes it with ZXing, looks up its file path and
 * starts PickedFromGalleryActivity. context comes from onAttach and activity from onViewCreated,
 * and setUpScanner needs activity and barcodeView set first.
 */
package ui.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;

import app.qrcode.scanner.data.helper.SettingsHelper;
import app.data.source.ImagePicker;
import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.qrcode.scanner.data.model.ScanResult;
import app.qr.scanner.data.manager.LoadingManager;
import app.qr.scanner.data.util.FileUtil;
import app.data.source.FileSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.pickedfromgallery.PickedFromGalleryActivity;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;

public class ScanFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for toasts, file creation, content queries and intents; toggleFlash
     * and onActivityResult do nothing while it is null.
     */
    public Context context;
    /**
     * Set only in onViewCreated; setUpScanner hands it to the BeepManager constructor.
     */
    public Activity activity;
    /**
     * Replaced on every setUpScanner call, so a settings change takes effect the next time the
     * fragment resumes.
     */
    public BeepManager beepManager;
    /**
     * Starts false and is flipped only by toggleFlash, so it tracks the torch state this fragment
     * last requested.
     */
    public boolean flashOn;
    public TextView flashTextView, galleryTextView;
    public DecoratedBarcodeView barcodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a host activity the views stay unbound and no listeners or scanner are set up.
        if(getActivity() == null)
            return;

        activity = getActivity();
        flashTextView = (TextView) view.findViewById(R.id.text_view_set_flash);
        galleryTextView = (TextView) view.findViewById(R.id.text_view_scan_gallery);
        barcodeView = (DecoratedBarcodeView) view.findViewById(R.id.barcode_view);

        // Must run after activity is assigned, because the BeepManager is built from it.
        setUpScanner();
        flashTextView.setOnClickListener(this);
        galleryTextView.setOnClickListener(this);
        // Arms the first single decode; onResume arms it again each time the fragment resumes.
        startDecoding();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        // Called before reinitialising because the scanner, beep settings and decoding callback are
        // all rebuilt each time this runs.
        super.onResume();
        setUpScanner();
        barcodeView.resume();
        startDecoding();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera preview while the fragment is not in the foreground; onResume resumes
        // it.
        barcodeView.pause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_set_flash:
                toggleFlash();
                break;
            case R.id.text_view_scan_gallery:
                // The picked image comes back through onActivityResult.
                ImagePicker.pickImage(this);
                break;
        }
    }

    /**
     * decodeSingle delivers at most one result and then stops, so this must be called again after
     * each result to keep scanning; the failure branch re-arms it itself.
     */
    public final void startDecoding() {
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Freezes the preview so no further frames are taken while the result screen
                // opens; onResume restarts it on return.
                barcodeView.pause();

                beepManager.playBeepSoundAndVibrate();

                ScanResult scanResult;
                Intent intent;
                File imageFile = null;

                // A result counts only with non-empty text and a non-empty format name; anything
                // else falls to the retry branch below.
                if (result != null && !TextUtils.isEmpty(result.getText()) && !TextUtils.isEmpty(result.getBarcodeFormat().name())) {

                    if (result.getBitmap() != null) {
                        //Create an Image File
                        String codeType = getResources().getStringArray(R.array.code_types)[getCodeTypeIndex(result)];

                        // The name body uses the code_types entry chosen by getCodeTypeIndex, cut
                        // just before " Code", so an entry written as "X Code" contributes "X",
                        // followed by the current time in milliseconds.
                        imageFile = FileUtil.createFile(context, "IMG_",
                                String.format(Locale.ENGLISH, getString(R.string.file_name_body),
                                        codeType.substring(0, codeType.indexOf(" Code")), String.valueOf(System.currentTimeMillis())), ".png", Environment.DIRECTORY_PICTURES);


                        // If the file could not be created, the result is kept without an image
                        // path.
                        if (imageFile != null) {
                            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                                result.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                                // The path is stored only after compress has written the PNG; if
                                // writing throws, the catch builds the result without a path.
                                scanResult = new ScanResult(result.getText(), getCodeTypeIndex(result), imageFile.getPath(), result.getTimestamp());

                            } catch (IOException e) {
                                if(!TextUtils.isEmpty(e.getMessage()))
                                    Log.e(getClass().getSimpleName(), e.getMessage());
                                scanResult = new ScanResult(result.getText(), getCodeTypeIndex(result), result.getTimestamp());
                            }
                        } else {
                            scanResult = new ScanResult(result.getText(), getCodeTypeIndex(result), result.getTimestamp());
                        }
                    } else {
                        scanResult = new ScanResult(result.getText(), getCodeTypeIndex(result), result.getTimestamp());
                    }

                    // The ScanResult is passed to ScanResultActivity under the "model" extra key.
                    intent = new Intent(context, ScanResultActivity.class);
                    intent.putExtra("model", scanResult);
                    startActivity(intent);
                } else {
                    // Restarts the preview that was paused at the top of this callback, before
                    // decoding is re-armed.
                    barcodeView.resume();
                    // Posted, so that it runs after the library has stopped this single decode.
                    barcodeView.post(ScanFragment.this::startDecoding);
                    Toast.makeText(context, getString(R.string.error_occured_while_scanning), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });
    }

    public final void setUpScanner() {
        beepManager = new BeepManager(activity);
        // Both flags are re-read from the "vibrate" and "play_sound" settings each time this runs.
        beepManager.setVibrateEnabled(SettingsHelper.getBoolean("vibrate"));
        beepManager.setBeepEnabled(SettingsHelper.getBoolean("play_sound"));
        // Clears the status text shown over the scanner view.
        barcodeView.setStatusText("");
    }


    private void toggleFlash() {

        if (context == null)
            return;

        // The icon is picked from the state before the flip, so it shows the new state: with
        // flashOn true the torch is turned off, ic_flash_off is shown, and flashOn becomes false.
        Drawable flashDrawable = ContextCompat.getDrawable(context, flashOn ? R.drawable.ic_flash_off : R.drawable.ic_flash_on);
        flashTextView.setCompoundDrawablesWithIntrinsicBounds(null, flashDrawable, null, null);

        if (flashOn)
            barcodeView.setTorchOff();
        else
            barcodeView.setTorchOn();

        flashOn = !flashOn;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handled, and only while attached; the loading indicator shown
        // next is hidden in every branch of the decode step further down.
        if (requestCode == 15913 && context != null) {

            LoadingManager.getInstance().show(context);

            Bitmap bitmap = null;
            Result result = null;

            // When the picker was cancelled, bitmap stays null and the user gets the
            // could-not-load message.
            if (context != null && resultCode == Activity.RESULT_OK) {
                Log.d("Result Code", String.valueOf(resultCode));

                FileSource imageFile = ImagePicker.getPickedFile(context, resultCode, data);

                if (imageFile.uri != null) {
                    Log.d("Selected Image", imageFile.uri.getPath());

                    bitmap = null;
                    if (imageFile.uri != null) {
                        int[] resampling = new int[]{5, 3, 2, 1}; // Sample sizes tried from the smallest decoded image up to full size
                        // Each pass opens the image again with a smaller sample size, stopping at
                        // the first bitmap at least 400 pixels wide or after full size. For an
                        // 800-pixel-wide image, sample size 2 gives 400 pixels, so the loop ends
                        // there unless an earlier pass already reached 400.
                        for (int scale = 0; scale < resampling.length; scale++) {
                            Bitmap original = null;

                            int sampleSize = resampling[scale];
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = sampleSize;
                            AssetFileDescriptor fileDescriptor = null;
                            try {
                                fileDescriptor = context.getContentResolver().openAssetFileDescriptor(imageFile.uri, "r");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // If the descriptor could not be opened, original stays null and the
                            // null check below ends the loop with no bitmap.
                            if (fileDescriptor != null) {
                                original = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                                if (original != null)
                                    Log.d("Decode Bitmap", options.inSampleSize + " sample method bitmap ... "
                                            + original.getWidth() + " " + original.getHeight());
                                try {
                                    fileDescriptor.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            bitmap = original;
                            // The image could not be opened or decoded
                            if (bitmap == null)
                                break;
                            Log.d("Resizer", "new bitmap width = " + bitmap.getWidth());

                            // Larger sample sizes come first, so the smallest decoded image that
                            // is still at least 400 pixels wide is used, keeping memory low.
                            if (bitmap.getWidth() >= 400)
                                break;
                        }
                    }

                    int orientation = 0;
                    if (imageFile.uri != null) {
                        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                        Cursor cur = null;
                        try {
                            // Reads the rotation stored for the image in MediaStore; a failed
                            // query, no row or a missing column leaves orientation at 0 and the
                            // bitmap unrotated.
                            cur = context.getContentResolver().query(imageFile.uri, orientationColumn, null, null, null);
                            if (cur != null && cur.moveToFirst()) {
                                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                            }
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (cur != null) {
                                    cur.close();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    Log.d("Image rotation", String.valueOf(orientation));

                    if (orientation != 0 && bitmap != null) {
                        Matrix mat = new Matrix();
                        mat.postRotate(orientation);
                        // createBitmap with the rotation matrix returns a new bitmap; at 90
                        // degrees a 400 by 600 bitmap becomes 600 by 400.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                    }

                }
            }

            if (bitmap != null) {
                // One int per pixel: a 600 by 400 bitmap needs 240,000 ARGB values, which
                // RGBLuminanceSource turns into grey levels for the binarizer.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                MultiFormatReader reader = new MultiFormatReader();
                try {
                    Hashtable<DecodeHintType, Object> decodeHints = new Hashtable<>();
                    // TRY_HARDER makes the reader search more thoroughly, which suits a still
                    // image that gets only one attempt.
                    decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                    reader.setHints(decodeHints);
                    // decodeWithState throws when no barcode is found, and the catch below reports
                    // that as no content.
                    result = reader.decodeWithState(binaryBitmap);

                    if (!TextUtils.isEmpty(result.getText())) {
                        LoadingManager.getInstance().hide();
                    } else {
                        LoadingManager.getInstance().hide();
                        Toast.makeText(context, getString(R.string.error_did_not_find_any_content), Toast.LENGTH_SHORT).show();
                        result = null;
                    }
                } catch (Exception e) {
                    LoadingManager.getInstance().hide();
                    Toast.makeText(context, getString(R.string.error_did_not_find_any_content), Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(e.getMessage()))
                        Log.d(ScanFragment.class.getSimpleName(), e.getMessage());
                    result = null;
                }


            } else {
                LoadingManager.getInstance().hide();
                Toast.makeText(context, getString(R.string.error_could_not_load_the_image), Toast.LENGTH_SHORT).show();
                result = null;
            }

            // result is non-null only when decoding found text; each failure above has already
            // hidden the loading indicator and shown a message.
            if (result != null) {

                // The picker result is read a second time here to get the URI for the file path
                // lookup.
                FileSource imageFile = ImagePicker.getPickedFile(context, resultCode, data);
                String filePath = null;

                if (imageFile != null && imageFile.uri != null) {
                    if (context != null) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // loadInBackground is called directly, so the query runs on the current
                        // thread rather than through a loader.
                        CursorLoader loader = new CursorLoader(context, imageFile.uri, proj, null, null, null);
                        Cursor cursor = loader.loadInBackground();
                        if (cursor != null) {
                            int columnIndex =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // The path is read only when the query returned at least one row;
                            // otherwise filePath stays null and the no-content message is shown.
                            cursor.moveToFirst();
                            if (cursor.getCount() > 0)
                                filePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                    }

                    if (!TextUtils.isEmpty(filePath)) {
                        // The type index follows the same rule as getCodeTypeIndex, written inline
                        // because this is a ZXing Result rather than a BarcodeResult: format names
                        // starting with "qr" give 1, all others 2.
                        ScanResult scanResult = new ScanResult(result.getText(), result.getBarcodeFormat().name().toLowerCase().startsWith("qr") ? 1 : 2, filePath, result.getTimestamp());
                        Intent intent = new Intent(context, PickedFromGalleryActivity.class);
                        intent.putExtra("model", scanResult);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, getString(R.string.error_did_not_find_any_content), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.error_did_not_find_any_content), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns 1 when the lowercased format name starts with "qr", as QR_CODE does, and 2 for every
     * other format; startDecoding uses the value both as the code_types index and as the stored
     * type.
     */
    private int getCodeTypeIndex(BarcodeResult result) {
        if (result.getBarcodeFormat().name().toLowerCase().startsWith("qr")) {
            return 1;
        } else {
            return 2;
        }
    }
}
