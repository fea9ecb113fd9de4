package qr.com.uasofts.helpers.util.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.scanner.core.data.dao.CodeDao;
import app.scanner.core.data.dao.ScanRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class freescannerDatabase_Impl extends freescannerDatabase {
  public volatile CodeDao _codeDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash passed below must match the one written into room_master_table on
    // creation, or opening the database fails validation.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _frameworkDb = (SupportSQLiteDatabase) _db;
        // This creates the schema on a fresh database; the columns must agree with the expected
        // table in onValidateSchema.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `CODES` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mContent` TEXT, `mType` INTEGER NOT NULL, `mCodeImagePath` TEXT, `mTimeStamp` INTEGER NOT NULL)");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single row that holds the schema identity hash.
        _frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6474d2d83ff76b01ce94099ce8a80009')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CODES`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Drops the FTS content sync triggers before migrating.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Trigger names are collected first and dropped afterwards, so the sqlite_master cursor is
        // closed before any DROP runs.
        final List<String> _triggers = new ArrayList<String>();
        final SupportSQLiteDatabase _frameworkDb = (SupportSQLiteDatabase) _db;
        final Cursor _cursor = _frameworkDb.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped; all other triggers stay in place.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _frameworkDb.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // Compares the expected CODES table with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The expected columns must exactly match the CREATE statement in createAllTables, or every existing
        // database fails validation.
        final HashMap<String, TableInfo.Column> _columnsCODES = new HashMap<String, TableInfo.Column>(5);
        _columnsCODES.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCODES.put("mContent", new TableInfo.Column("mContent", "TEXT", false, 0, null, 1));
        _columnsCODES.put("mType", new TableInfo.Column("mType", "INTEGER", true, 0, null, 1));
        _columnsCODES.put("mCodeImagePath", new TableInfo.Column("mCodeImagePath", "TEXT", false, 0, null, 1));
        _columnsCODES.put("mTimeStamp", new TableInfo.Column("mTimeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCODES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCODES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCODES = new TableInfo("CODES", _columnsCODES, _foreignKeysCODES, _indicesCODES);
        final SupportSQLiteDatabase _frameworkDb = (SupportSQLiteDatabase) db;
        // A missing table gives a cursor with no columns, which leaves the map empty and makes
        // validation fail.
        // Each foreign key has one row for every column it covers; only the row with sequence
        // 0 creates the key, and its columns come from the mappings.
        // Only indices created explicitly (origin "c") are compared; primary-key and
        // unique-constraint indices are skipped.
        // If any index cannot be read, the whole set is left null instead of being compared
        // incomplete.
        final TableInfo _existingCODES = TableInfo.read(_frameworkDb, "CODES");
        // On a mismatch the message shows both the expected and the found table, to help diagnose
        // the failure.
        if (! _infoCODES.equals(_existingCODES)) {
          return new RoomOpenHelper.ValidationResult(false, "CODES(qr.com.uasofts.helpers.model.Code).\n"
                  + " Expected:\n" + _infoCODES + "\n"
                  + " Found:\n" + _existingCODES);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "6474d2d83ff76b01ce94099ce8a80009", "a580e7ee7004ebba3090a76a1eac6a2b");
    final Context _context = configuration.context;
    final String _databaseName = configuration.name;
    // The context is checked here as well, because this path receives the configuration directly.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_databaseName).callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // CODES is the only table tracked for invalidation; no shadow tables or views are registered.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CODES");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CODES`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CodeDao getCodeDao() {
    // The fast path skips the lock once the DAO exists; the volatile field makes this read
    // reliable across threads.
    if (_codeDao != null) {
      return _codeDao;
    } else {
      synchronized(this) {
        // The check is repeated inside the lock so that two threads racing here create only one
        // ScanRepository.
        if(_codeDao == null) {
          _codeDao = new ScanRepository(this);
        }
        return _codeDao;
      }
    }
  }
}
