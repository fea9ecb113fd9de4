/*
 * Displays a scan result's content, code type, creation time and image, all read from the
 * parcelable "model" extra. Depending on settings and the is_history flag, it copies the content
 * to the clipboard and saves the result to history; it can open a valid URL in a browser or share
 * the image file. One CompositeDisposable holds both the history insert and the connectivity
 * subscription that toggles the ad, and all of it is disposed in onDestroy. On destroy the image
 * file is deleted unless history saving is on or the result came from history or the gallery.
 */
package qr.com.uasofts.ui.scanresult;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.data.store.DataManager;
import app.scanner.core.data.dao.ScanRepository;
import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.ActivityScanResultBinding;
import app.qrcode.scanner.ui.scanresult.ScanResultAdListener;
import qr.com.uasofts.scanresult.callback.ScanResultObserver;

import com.bumptech.glide.RequestBuilder;
import app.qrcode.scanner.data.helper.SettingsHelper;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.settings.SettingsActivity;

public class ScanResultActivity extends AppCompatActivity implements View.OnClickListener {
    public ScanResult model;

    public ActivityScanResultBinding binding;

    public io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Both flags stay false when their extras are missing, which counts as a fresh scan.
     */
    public boolean isHistory;
    public boolean isPickedFromGallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_result);
        // Must be set before anything is added, because getCompositeDisposable returns null until
        // then.
        this.setCompositeDisposable(new io.reactivex.disposables.CompositeDisposable());
        AdRequest adRequest = new AdRequest.Builder().build();
        this.binding.adView.loadAd(adRequest);
        this.binding.adView.setAdListener(new ScanResultAdListener(this));
        this.getWindow().setBackgroundDrawable(null);
        this.setSupportActionBar(this.binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null && args.containsKey("model")) {
                this.setModel((ScanResult) args.getParcelable("model"));
            }
            if (args != null && args.containsKey("is_history")) {
                this.isHistory = args.getBoolean("is_history");
            }
            if (args != null && args.containsKey("is_picked_from_gallery")) {
                this.isPickedFromGallery = args.getBoolean("is_picked_from_gallery");
            }
        }
        if (this.getModel() != null) {
            this.binding.textViewContent.setText(String.format(Locale.ENGLISH,
                    this.getString(R.string.content),
                    this.getModel().content));
            // The stored type is used as an index into the code_types array; for example, 0 picks
            // the first entry, and a value outside the array throws
            // ArrayIndexOutOfBoundsException.
            this.binding.textViewType.setText(String.format(Locale.ENGLISH,
                    this.getString(R.string.code_type),
                    this.getResources().getStringArray(R.array.code_types)[this.getModel().type]));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.getModel().timestamp);
            // "hh" is the 12-hour clock with no AM/PM marker, so a scan at 14:05 shows as "02:05".
            this.binding.textViewTime.setText(String.format(Locale.ENGLISH,
                    this.getString(R.string.created_time),
                    new SimpleDateFormat("hh:mm, dd-MM-yyyy", Locale.ENGLISH)
                            .format(calendar.getTime())));
            this.binding.textViewOpenInBrowser.setEnabled(URLUtil.isValidUrl(this.getModel().content));
            if (!TextUtils.isEmpty(this.getModel().imagePath)) {
                RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(this).asBitmap();
                requestBuilder.load(this.getModel().imagePath);
                requestBuilder.into(this.binding.imageViewCode);
            }
            // Skipped when opened from history, so reopening an old entry does not overwrite the
            // clipboard.
            if (SettingsHelper.getBoolean("copy_to_clipboard") && !this.isHistory) {
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(this.getString(R.string.scanned_qr_code_content), this.getModel().content);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this, this.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                }
            }
            // Skipped for history entries, which are already stored. The insert runs on the io
            // scheduler and completes on the main thread.
            if (SettingsHelper.getBoolean("save_history") && !this.isHistory) {
                io.reactivex.disposables.CompositeDisposable compositeDisposable = this.getCompositeDisposable();
                DataManager dataManager = DataManager.getInstance();
                ScanResult model = this.getModel();
                io.reactivex.Completable completable = ((ScanRepository) dataManager.codeDao).insert(model)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                ScanResultObserver observer = new ScanResultObserver(this);
                completable.subscribe(observer);
                // Adding the observer works because it is itself a Disposable, so onDestroy
                // cancels an insert that has not finished.
                compositeDisposable.add(observer);
            }
        }
        // Registered even when model is null; onClick checks for null itself.
        this.binding.textViewOpenInBrowser.setOnClickListener(this);
        this.binding.imageViewShare.setOnClickListener(this);
        // show the ad only while the network is connected
        this.getCompositeDisposable().add(com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.observeNetworkConnectivity(this).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(connectivity -> {
            // Same rule as the home screen: any state other than CONNECTED uses GONE, and an error
            // shows a toast and ends the subscription.
            if (connectivity.state() == NetworkInfo.State.CONNECTED) {
                binding.adView.setVisibility(View.VISIBLE);
            }
            else {
                binding.adView.setVisibility(View.GONE);
            }
        }, throwable -> Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.home_toolbar_menu, menu);
        this.setupMenu(menu);
        return true;
    }

    public void setupMenu(Menu menu) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            this.startActivity(new Intent(ScanResultActivity.this, SettingsActivity.class));
            return true;
        }
        else if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_open_in_browser:
                // Checked again here because the click can still reach this code even when the
                // button was disabled at creation.
                if (this.getModel() != null && URLUtil.isValidUrl(this.getModel().content)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(this.getModel().content));
                    ScanResultActivity.this.startActivity(browserIntent);
                }
                break;
            case R.id.image_view_share:
                if (this.getModel() != null) {
                    // Without an image path there is nothing to share.
                    if (TextUtils.isEmpty(this.getModel().imagePath))
                        break;
                    File imageFileToShare = new File(this.getModel().imagePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    if (Build.VERSION.SDK_INT > 23) {
                        Uri photoURI = FileProvider.getUriForFile(this, this.getString(R.string.file_provider_authority), imageFileToShare);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
                    }
                    ScanResultActivity.this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share_code_using)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getCompositeDisposable().dispose();
        // Deletes the image only for a fresh scan (not from history, not from the gallery) while
        // history saving is off; for example, with save_history off, a new camera scan's file is
        // removed, but a picked gallery file is kept.
        if (this.getModel() != null && !SettingsHelper.getBoolean("save_history") && !this.isHistory && !this.isPickedFromGallery) {
            if (TextUtils.isEmpty(this.getModel().imagePath))
                return;
            File qrImageFile = new File(this.getModel().imagePath);
            // The boolean result of delete is ignored, so a failed deletion goes unnoticed.
            qrImageFile.delete();
        }
    }

    public io.reactivex.disposables.CompositeDisposable getCompositeDisposable() {
        return this.compositeDisposable;
    }
    public void setCompositeDisposable(io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public ScanResult getModel() {
        return this.model;
    }
    public void setModel(ScanResult model) {
        this.model = model;
    }
}
