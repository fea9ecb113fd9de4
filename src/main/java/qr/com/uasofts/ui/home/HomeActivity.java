/*
 * Runs the home screen: a bottom bar with scan, generate and history tabs that swaps one fragment
 * in a shared container and opens on the scan tab. Each tab has three click targets (container,
 * icon, label), and onClick routes all three to the same branch, which restyles the bar, sets the
 * toolbar title and calls showFragment. The scan tab is gated by a storage-and-camera permission
 * check, and a granted result for request code 1 retries it. A connectivity subscription held in
 * disposables shows or hides the ad and is disposed in onDestroy.
 */
package qr.com.uasofts.ui.home;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.qrcode.scanner.data.helper.PermissionHelper;
import app.qrcode.scanner.databinding.ActivityHomeBinding;
import app.ui.generate.GenerateFragment;
import app.ui.history.HistoryFragment;
import app.qrcode.scanner.ui.home.HomeAdListener;
import ui.scan.ScanFragment;

import com.google.android.gms.ads.AdRequest;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.settings.SettingsActivity;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    public ActivityHomeBinding binding;
    /**
     * Holds the connectivity subscription; disposing it in onDestroy stops the callback from
     * touching binding after the activity is gone.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_home);
        // Clears the window background so only the layout's own views paint the screen.
        this.getWindow().setBackgroundDrawable(null);
        // Label, icon and container of each tab all forward to onClick, so a tap anywhere in a
        // tab's area selects it.
        this.binding.textViewGenerate.setOnClickListener(this);
        this.binding.textViewScan.setOnClickListener(this);
        this.binding.textViewHistory.setOnClickListener(this);
        this.binding.imageViewGenerate.setOnClickListener(this);
        this.binding.imageViewScan.setOnClickListener(this);
        this.binding.imageViewHistory.setOnClickListener(this);
        this.binding.constraintLayoutGenerateContainer.setOnClickListener(this);
        this.binding.constraintLayoutScanContainer.setOnClickListener(this);
        this.binding.constraintLayoutHistoryContainer.setOnClickListener(this);
        // Must run before showScanScreen, because setToolbarTitle skips the title whenever
        // getSupportActionBar is still null.
        this.setSupportActionBar(this.binding.toolbar);
        // Opens on the scan tab; if the permission check fails here, no tab is highlighted and the
        // container stays empty.
        this.showScanScreen();
        // show the ad only while the network is connected
        this.disposables.add(com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.observeNetworkConnectivity(this).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(connectivity -> {
            // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, uses GONE, so
            // the ad also gives up its layout space; an error shows a toast and, as in RxJava,
            // ends the subscription.
            if (connectivity.state() == NetworkInfo.State.CONNECTED) {
                binding.adView.setVisibility(View.VISIBLE);
            }
            else {
                binding.adView.setVisibility(View.GONE);
            }
        }, throwable -> Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()));
        // The ad is requested whatever the connectivity; the subscription above only controls
        // whether it is shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.binding.adView.loadAd(adRequest);
        this.binding.adView.setAdListener(new HomeAdListener(this));
    }

    @Override
    public void onDestroy() {
        // Disposed before super so no connectivity event arrives during teardown.
        this.disposables.dispose();
        super.onDestroy();
    }

    /**
     * Does nothing unless both permissions pass, so the previous tab keeps its styling. Each tab
     * has a plain and a selected icon stacked in place; swapping them with INVISIBLE instead of
     * GONE keeps their space, so the bar does not shift.
     */
    public final void showScanScreen() {
        if (PermissionHelper.getInstance().checkPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            this.binding.textViewGenerate.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_normal));
            this.binding.textViewScan.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_selected));
            this.binding.textViewHistory.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_normal));
            this.binding.imageViewGenerate.setVisibility(View.VISIBLE);
            this.binding.imageViewGenerateSelected.setVisibility(View.INVISIBLE);
            this.binding.imageViewScan.setVisibility(View.INVISIBLE);
            this.binding.imageViewScanSelected.setVisibility(View.VISIBLE);
            this.binding.imageViewHistory.setVisibility(View.VISIBLE);
            this.binding.imageViewHistorySelected.setVisibility(View.INVISIBLE);
            this.setToolbarTitle(this.getString(R.string.toolbar_title_scan));
            this.showFragment(new ScanFragment());
        }
    }

    public final void setToolbarTitle(String title) {
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.home_toolbar_menu, menu);
        this.setupMenu(menu);
        return true;
    }

    /**
     * Empty hook called after the menu is inflated; subclasses may override it to adjust items.
     */
    public void setupMenu(Menu menu) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the click as handled; other items fall through to the framework.
        if (id == R.id.action_settings) {
            this.startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the fragment's simple class name as the tag, for example "ScanFragment". A plain commit
     * throws IllegalStateException once the activity state is saved, so this must be called while
     * the activity is active.
     */
    public final void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // only 1 fragment ever stays in the container
        fragmentTransaction.replace(R.id.coordinator_layout_fragment_container, fragment, fragment.getClass().getSimpleName());
        // commit the transaction
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.constraint_layout_scan_container:
            case R.id.image_view_scan:
            case R.id.text_view_scan:
                this.showScanScreen();
                break;
            case R.id.constraint_layout_generate_container:
            case R.id.image_view_generate:
            case R.id.text_view_generate:
                // Same pattern as showScanScreen, with generate selected; this tab needs no
                // permission.
                this.binding.textViewGenerate.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_selected));
                this.binding.textViewScan.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_normal));
                this.binding.textViewHistory.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_normal));
                this.binding.imageViewGenerate.setVisibility(View.INVISIBLE);
                this.binding.imageViewGenerateSelected.setVisibility(View.VISIBLE);
                this.binding.imageViewScan.setVisibility(View.VISIBLE);
                this.binding.imageViewScanSelected.setVisibility(View.INVISIBLE);
                this.binding.imageViewHistory.setVisibility(View.VISIBLE);
                this.binding.imageViewHistorySelected.setVisibility(View.INVISIBLE);
                this.setToolbarTitle(this.getString(R.string.toolbar_title_generate));
                this.showFragment(new GenerateFragment());
                break;
            case R.id.constraint_layout_history_container:
            case R.id.image_view_history:
            case R.id.text_view_history:
                // History selected; the other two tabs get their plain icon and normal color.
                this.binding.textViewGenerate.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_normal));
                this.binding.textViewScan.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_normal));
                this.binding.textViewHistory.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottom_bar_selected));
                this.binding.imageViewGenerate.setVisibility(View.VISIBLE);
                this.binding.imageViewGenerateSelected.setVisibility(View.INVISIBLE);
                this.binding.imageViewScan.setVisibility(View.VISIBLE);
                this.binding.imageViewScanSelected.setVisibility(View.INVISIBLE);
                this.binding.imageViewHistory.setVisibility(View.INVISIBLE);
                this.binding.imageViewHistorySelected.setVisibility(View.VISIBLE);
                this.setToolbarTitle(this.getString(R.string.toolbar_title_history));
                this.showFragment(new HistoryFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled; any other code falls to the empty default.
            case 1: {
                // Starts true and turns false on any denied entry; for example, camera granted but
                // storage denied gives false and the scan screen is not shown.
                boolean permissionsGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                    }
                }
                // An empty permissions array leaves the flag true, but showScanScreen re-checks
                // the permissions, so nothing is shown without them.
                if (permissionsGranted) {
                    this.showScanScreen();
                }
            }
            return;
            default:
        }
    }
}
