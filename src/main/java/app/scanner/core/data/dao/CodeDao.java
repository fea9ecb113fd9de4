package app.scanner.core.data.dao;

import app.qrcode.scanner.data.model.ScanResult;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

/**
 * Access to the saved codes in the CODES table.
 */
public interface CodeDao {
    Flowable<List<ScanResult>> getAll();

    Completable insert(ScanResult result);

    /**
     * Unlike insert, delete returns nothing, so it does all its work before returning.
     */
    void delete(ScanResult result);
}
