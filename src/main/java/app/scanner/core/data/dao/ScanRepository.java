/*
 * Reads and writes the CODES table with raw SQL through a RoomDatabase. Reads are served as a
 * Flowable that re-queries the whole table whenever Room's invalidation tracker reports that CODES
 * changed. Writes go through a private helper that wraps each statement in a transaction. Inserts
 * are deferred until the returned Completable is subscribed, while deletes run at once on the
 * calling thread.
 */
package app.scanner.core.data.dao;

import android.database.Cursor;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import app.qrcode.scanner.data.model.ScanResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The CODES table's DAO. Every call touches the database, so none may run on the main thread.
 */
public class ScanRepository implements CodeDao {
    public final RoomDatabase database;

    public ScanRepository(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Emits all rows on subscription and again each time the invalidation tracker reports a change
     * to CODES, until the subscription is disposed.
     */
    @Override
    public Flowable<List<ScanResult>> getAll() {
        // LATEST keeps only the newest list when the subscriber falls behind; each emission is a
        // full snapshot of the table, so older ones can be dropped.
        return Flowable.create(emitter -> {
            // The first emission comes from the subscribing thread while later ones can come from
            // the tracker's callback, so emissions are serialized.
            FlowableEmitter<List<ScanResult>> serial = emitter.serialize();
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer("CODES") {
                @Override
                public void onInvalidated(Set<String> tables) {
                    serial.onNext(queryAll());
                }
            };
            // The observer is registered before the first query, so a change that lands between
            // them triggers another emission rather than being missed.
            database.getInvalidationTracker().addObserver(observer);
            // Disposing the subscription unregisters the observer; otherwise the tracker would
            // keep querying for a subscriber that is gone.
            serial.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            serial.onNext(queryAll());
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public Completable insert(ScanResult result) {
        return Completable.fromAction(() -> write(
                "INSERT INTO CODES (mContent, mType, mCodeImagePath, mTimeStamp) VALUES (?, ?, ?, ?)",
                result.content, result.type, result.imagePath, result.timestamp));
    }

    @Override
    public void delete(ScanResult result) {
        write("DELETE FROM CODES WHERE id = ?", result.id);
    }

    /**
     * Column indexes follow the SELECT list: 0 id, 1 content, 2 type, 3 image path, 4 timestamp.
     */
    private List<ScanResult> queryAll() {
        List<ScanResult> results = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT id, mContent, mType, mCodeImagePath, mTimeStamp FROM CODES", null)) {
            while (cursor.moveToNext()) {
                ScanResult result = new ScanResult(cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getLong(4));
                result.id = cursor.getLong(0);
                results.add(result);
            }
        }
        return results;
    }

    // A transaction, so that its end tells the invalidation tracker that CODES changed.
    private void write(String sql, Object... args) {
        database.beginTransaction();
        try {
            database.getOpenHelper().getWritableDatabase().execSQL(sql, args);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
