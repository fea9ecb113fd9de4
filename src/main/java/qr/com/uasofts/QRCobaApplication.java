package qr.com.uasofts;

import a.q.a_2;
import a.q.b_2;

import android.content.Context;

import app.data.store.DataManager;

import b.d.b.a.a.i;

public class QRCobaApplication extends b_2 {

  public static QRCobaApplication instance = null;

  /**
   * The base context is attached before a_2.b runs, so that call sees a fully attached
   * application.
   */
  @Override public void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    a_2.b(this);
  }

  @Override public void onCreate() {
    super.onCreate();
    // The static instance is set before the initialisation calls below, so anything they trigger
    // can already read it.
    instance = this;
    i.a(getApplicationContext());
    DataManager.init(getApplicationContext());
    i.a(this, getString(R.string.admob_app_id));
  }
}
