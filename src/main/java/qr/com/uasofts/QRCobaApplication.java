/*
 * Application subclass that installs multidex support as soon as its base context is attached. On
 * creation it stores itself in the static instance field, then initializes settings, data storage
 * and the mobile ads SDK, in that order.
 */
package qr.com.uasofts;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.content.Context;

import app.data.store.DataManager;

import app.qrcode.scanner.data.helper.SettingsHelper;

import com.google.android.gms.ads.MobileAds;

public class QRCobaApplication extends MultiDexApplication {

  public static QRCobaApplication instance = null;

  /**
   * The base context is attached before MultiDex.install runs, so that call sees a fully attached
   * application.
   */
  @Override public void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    MultiDex.install(this);
  }

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
    SettingsHelper.init(getApplicationContext());
    DataManager.init(getApplicationContext());
    // The ads app id is read from a string resource.
    MobileAds.initialize(this, getString(R.string.admob_app_id));
  }
}
