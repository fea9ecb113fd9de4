/*
 * Shows a code image for the ScanResult passed in the intent's model extra. Its content is encoded
 * as a 600 by 600 QR code when the type is 1 or, for any other type, as a 600 by 240 CODE_128
 * barcode. The toolbar's up arrow just goes back.
 */
package qr.com.uasofts.ui.generatedcode;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.qrcode.scanner.data.model.ScanResult;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import qr.com.uasofts.R;

/**
 * Shows the code for the "model" extra's content: type 1 a QR code, type 2 a barcode.
 */
public class GeneratedCodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generated_code);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without a model extra this is null and the next line throws a NullPointerException, so
        // every caller must supply one.
        ScanResult model = getIntent().getParcelableExtra("model");
        boolean qrCode = model.type == 1;
        try {
            ImageView code = findViewById(R.id.image_view_code);
            // A failure to encode, for example content that CODE_128 cannot represent, is caught
            // and reported as a short toast instead of closing the screen; the image view then
            // stays empty.
            code.setImageBitmap(new BarcodeEncoder().encodeBitmap(model.content,
                    qrCode ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128, 600, qrCode ? 600 : 240));
        } catch (Exception e) {
            // CODE_128 takes ASCII only
            Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
