package qr.com.uasofts.helpers.util.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import app.scanner.core.data.dao.CodeDao;
import app.scanner.core.data.dao.ScanRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class freescannerDatabase_Impl extends freescannerDatabase {
  public volatile CodeDao _codeDao;

  @Override
  public SupportSQLiteOpenHelper a(DatabaseConfiguration configuration) {
    // The identity hash passed below must match the one written into room_master_table on
    // creation, or opening the database fails validation.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        final FrameworkSQLiteDatabase _frameworkDb = (FrameworkSQLiteDatabase) _db;
        // This creates the schema on a fresh database; the columns must agree with the expected
        // table in e.
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `CODES` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mContent` TEXT, `mType` INTEGER NOT NULL, `mCodeImagePath` TEXT, `mTimeStamp` INTEGER NOT NULL)");
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single row that holds the schema identity hash.
        _frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6474d2d83ff76b01ce94099ce8a80009')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        ((FrameworkSQLiteDatabase) _db).b.execSQL("DROP TABLE IF EXISTS `CODES`");
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).b();
          }
        }
      }

      // Drops the FTS content sync triggers before migrating.
      @Override
      public void d(SupportSQLiteDatabase _db) {
        // Trigger names are collected first and dropped afterwards, so the sqlite_master cursor is
        // closed before any DROP runs.
        final List<String> _triggers = new ArrayList<String>();
        final FrameworkSQLiteDatabase _frameworkDb = (FrameworkSQLiteDatabase) _db;
        final Cursor _cursor = _frameworkDb.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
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
            _frameworkDb.b.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // Compares the expected CODES table with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult e(SupportSQLiteDatabase db) {
        // The expected columns must exactly match the CREATE statement in a, or every existing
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
        final FrameworkSQLiteDatabase _frameworkDb = (FrameworkSQLiteDatabase) db;

        final Map<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        final Cursor _columnCursor = _frameworkDb.a("PRAGMA table_info(`CODES`)");
        try {
          // A missing table gives a cursor with no columns, which leaves the map empty and makes
          // validation fail.
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
            while (_columnCursor.moveToNext()) {
              final String _columnName = _columnCursor.getString(_nameIndex);
              final String _type = _columnCursor.getString(_typeIndex);
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnCursor.getInt(_pkIndex);
              final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
              _existingColumns.put(_columnName,
                  new TableInfo.Column(_columnName, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnCursor.close();
        }

        final Set<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _foreignKeyCursor = _frameworkDb.a("PRAGMA foreign_key_list(`CODES`)");
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          final List<TableInfo.ForeignKeyWithSequence> _mappings = TableInfo.a(_foreignKeyCursor);
          final int _count = _foreignKeyCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeyCursor.moveToPosition(_position);
            // Each foreign key has one row for every column it covers; only the row with sequence
            // 0 creates the key, and its columns come from the mappings.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeyCursor.getInt(_idIndex);
              final List<String> _columnNames = new ArrayList<String>();
              final List<String> _referenceColumnNames = new ArrayList<String>();
              for (TableInfo.ForeignKeyWithSequence _mapping : _mappings) {
                if (_mapping.b == _id) {
                  _columnNames.add(_mapping.d);
                  _referenceColumnNames.add(_mapping.e);
                }
              }
              _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeyCursor.getString(_tableIndex),
                  _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                  _columnNames, _referenceColumnNames));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // stays null when the index list can't be read completely
        HashSet<TableInfo.Index> _existingIndices = null;
        final Cursor _indexCursor = _frameworkDb.a("PRAGMA index_list(`CODES`)");
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>();
            boolean _complete = true;
            while (_indexCursor.moveToNext()) {
              // Only indices created explicitly (origin "c") are compared; primary-key and
              // unique-constraint indices are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final TableInfo.Index _index = TableInfo.a(_frameworkDb, _indexCursor.getString(_nameIndex),
                  _indexCursor.getInt(_uniqueIndex) == 1);
              // If any index cannot be read, the whole set is left null instead of being compared
              // incomplete.
              if (_index == null) {
                _complete = false;
                break;
              }
              _indices.add(_index);
            }
            if (_complete) {
              _existingIndices = _indices;
            }
          }
        } finally {
          _indexCursor.close();
        }

        final TableInfo _existingCODES = new TableInfo("CODES", _existingColumns, _existingForeignKeys, _existingIndices);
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
      public void c(SupportSQLiteDatabase _db) {
      }
    }, "6474d2d83ff76b01ce94099ce8a80009", "a580e7ee7004ebba3090a76a1eac6a2b");
    final Context _context = configuration.b;
    final String _databaseName = configuration.c;
    // The context is checked here as well, because this path receives the configuration directly.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        new SupportSQLiteOpenHelper.Configuration(_context, _databaseName, _openHelper);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public InvalidationTracker d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // CODES is the only table tracked for invalidation; no shadow tables or views are registered.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CODES");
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
