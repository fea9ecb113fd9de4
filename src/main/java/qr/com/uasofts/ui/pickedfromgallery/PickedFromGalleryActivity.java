/*
 * Shows an image picked from the gallery, taken from the parcelable "model" extra and loaded with
 * Glide. Tapping the get-value label forwards the same model to ScanResultActivity with
 * is_picked_from_gallery set, and the toolbar offers up navigation and settings.
 */
package qr.com.uasofts.ui.pickedfromgallery;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.ActivityPickedFromGalleryBinding;

import com.bumptech.glide.RequestBuilder;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.scanresult.ScanResultActivity;
import qr.com.uasofts.ui.settings.SettingsActivity;

public class PickedFromGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null when the intent carries no "model" extra; every use below checks for that.
     */
    public ScanResult model;

    public ActivityPickedFromGalleryBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_picked_from_gallery);
        this.setSupportActionBar(this.binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            // Without the key, model stays null, so no image loads and the get-value tap does
            // nothing.
            if (args != null && args.containsKey("model")) {
                this.setModel((ScanResult) args.getParcelable("model"));
            }
        }
        // Glide is asked to load only a non-empty path, for example a stored file path; a null or
        // empty path leaves the view blank.
        if (this.getModel() != null && !TextUtils.isEmpty(this.getModel().imagePath)) {
            RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(this).asBitmap();
            requestBuilder.load(this.getModel().imagePath);
            requestBuilder.into(this.binding.imageViewCode);
        }
        this.binding.textViewGetValue.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.home_toolbar_menu, menu);
        this.setupMenu(menu);
        return true;
    }

    /**
     * Empty hook called after the menu is inflated; subclasses may override it.
     */
    public void setupMenu(Menu menu) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            PickedFromGalleryActivity.this.startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        else if (id == android.R.id.home) {
            // After navigating back, control still reaches super, whose result is returned.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_view_get_value) {
            if (this.getModel() != null) {
                Intent scanResultIntent = new Intent(PickedFromGalleryActivity.this, ScanResultActivity.class);
                scanResultIntent.putExtra("model", this.getModel());
                // This flag tells ScanResultActivity not to delete the image file when it is
                // destroyed.
                scanResultIntent.putExtra("is_picked_from_gallery", true);
                PickedFromGalleryActivity.this.startActivity(scanResultIntent);
            }
        }
    }

    public ScanResult getModel() {
        return this.model;
    }
    public void setModel(ScanResult model) {
        this.model = model;
    }
}
