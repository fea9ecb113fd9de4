/*
 * Keeps one application-wide database, named by the app_name string and built through the
 * reflective factory with no migrations, and declares the accessor for its CodeDao.
 */
package qr.com.uasofts.helpers.util.database;

import android.content.Context;

import app.scanner.core.data.dao.CodeDao;

import qr.com.uasofts.R;

public abstract class freescannerDatabase extends AppDatabase {

  public abstract CodeDao getCodeDao();

  public static volatile freescannerDatabase instance = null;

  public static void initialize(Context context) {
    synchronized (freescannerDatabase.class) {
      // getInstance returns null until initialize has run; later calls keep the first database.
      if (instance == null) {
        synchronized (freescannerDatabase.class) {
          instance =
              buildDatabase(context, context.getString(R.string.app_name), freescannerDatabase.class);
        }
      }
    }
  }

  public static synchronized freescannerDatabase getInstance() {
    return instance;
  }
}
