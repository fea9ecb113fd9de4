/*
 * Gives the Probe database a working open helper, built from whatever factory and name the builder
 * passes in, with a version-1 callback that creates and upgrades nothing, and an invalidation
 * tracker over no tables.
 */
package qr.com.uasofts;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The implementation that buildDatabase finds for DatabaseTest.Probe; it keeps the configuration.
 */
public class DatabaseTest_Probe_Impl extends DatabaseTest.Probe {
    /**
     * Static so a test can read the configuration after the builder returns; each createOpenHelper
     * call overwrites it, so it holds only the latest build.
     */
    static DatabaseConfiguration configuration;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        configuration = config;
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no table names or views are registered for change tracking.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>());
    }

    @Override
    public void clearAllTables() {
    }
}
