/*
 * Checks the database layer end to end. A saved result comes back field for field. The database
 * singleton is built once; it opens an existing file whose CODES schema matches and rejects one
 * whose schema does not. The database builder reports bad arguments and turns a list of SQL
 * strings into numbered migration steps.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.data.store.CodeContent;
import app.data.store.DataManager;
import app.qrcode.scanner.data.model.ScanResult;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import qr.com.uasofts.helpers.util.database.AppDatabase;
import qr.com.uasofts.helpers.util.database.freescannerDatabase;
import qr.com.uasofts.helpers.util.database.freescannerDatabase_Impl;

public class DatabaseTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void insertedResultComesBackFromGetAll() {
        // Type 2, an image path and a fixed time make the test check that every stored column
        // round-trips, not just the content.
        save(new ScanResult("content", 2, "/pictures/IMG_Bar_1.png", 1234L));
        ScanResult back = saved().get(0);
        assertEquals("content", back.content);
        assertEquals(2, back.type);
        assertEquals("/pictures/IMG_Bar_1.png", back.imagePath);
        assertEquals(1234L, back.timestamp);
    }

    /**
     * Closes and clears the singletons, then sets the data layer up again on the same file, as a
     * restart of the app would.
     */
    private void reopen() {
        closeDatabase();
        DataManager.init(context);
    }

    @Test
    public void databaseIsBuiltOnceAndChecksTheSchemaOfAnExistingFile() {
        freescannerDatabase built = freescannerDatabase.getInstance();
        assertTrue(built instanceof freescannerDatabase_Impl);
        // A second initialize keeps the existing instance rather than building another.
        freescannerDatabase.initialize(context);
        assertSame(built, freescannerDatabase.getInstance());

        closeDatabase();
        String name = context.getString(R.string.app_name);
        // Deleting first lets the test write its own file, with a hand-made schema, under the name
        // the app uses.
        context.deleteDatabase(name);
        SQLiteDatabase existing = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // This table has the expected CODES columns, so the file is accepted and its row survives
        // both the first open and a reopen.
        existing.execSQL("CREATE TABLE `CODES` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mContent` TEXT, "
                + "`mType` INTEGER NOT NULL, `mCodeImagePath` TEXT, `mTimeStamp` INTEGER NOT NULL)");
        existing.execSQL("INSERT INTO CODES (mContent, mType, mTimeStamp) VALUES ('kept', 1, 5)");
        existing.close();
        DataManager.init(context);
        assertEquals("kept", saved().get(0).content);
        reopen();
        assertEquals("kept", saved().get(0).content);

        closeDatabase();
        context.deleteDatabase(name);
        existing = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // A table without the other columns fails validation. The error shows up only on the first
        // query, from saved, as an IllegalStateException naming the table and its entity class.
        existing.execSQL("CREATE TABLE `CODES` (`id` INTEGER PRIMARY KEY, `mContent` TEXT)");
        existing.close();
        DataManager.init(context);
        Exception invalid = assertThrows(IllegalStateException.class, AppTestBase::saved);
        assertTrue(invalid.getMessage().contains("CODES(qr.com.uasofts.helpers.model.Code)"));
        // The rejected instance is dropped without closing and its file deleted, so the next init
        // builds a valid database for the after step to close.
        freescannerDatabase.instance = null;
        context.deleteDatabase(name);
        DataManager.init(context);
    }

    @Test
    public void buildDatabaseRules() {
        // A blank name is rejected just like an empty one; the next two checks cover a null
        // context and a database class with no implementation.
        assertEquals("Cannot build a database with null or empty name. If you are trying to create an in memory "
                + "database, use Room.inMemoryDatabaseBuilder", assertThrows(IllegalArgumentException.class,
                () -> AppDatabase.buildDatabase(context, " ", Probe.class)).getMessage());
        assertEquals("Cannot provide null context for the database.", assertThrows(IllegalArgumentException.class,
                () -> AppDatabase.buildDatabase(null, "probe", Probe.class)).getMessage());
        assertEquals("cannot find implementation for qr.com.uasofts.DatabaseTest.NoImpl. DatabaseTest_NoImpl_Impl does not exist",
                assertThrows(RuntimeException.class, () -> AppDatabase.buildDatabase(context, "probe", NoImpl.class)).getMessage());

        // Each extra SQL string becomes one migration from version n to n plus 1, starting at 1,
        // so two strings give the path 1 to 2 to 3.
        AppDatabase.buildDatabase(context, "probe", Probe.class, "CREATE TABLE a (x)", "CREATE TABLE b (y)");
        // Reads the configuration stored on Probe's implementation class by the build above, to
        // inspect the migrations it registered.
        List<Migration> steps = DatabaseTest_Probe_Impl.configuration.migrationContainer.findMigrationPath(1, 3);
        assertEquals(2, steps.size());
        assertEquals(1, steps.get(0).startVersion);
        assertEquals(2, steps.get(0).endVersion);
        assertEquals("CREATE TABLE a (x)", ((CodeContent) steps.get(0)).content);
        assertEquals(2, steps.get(1).startVersion);
        assertEquals(3, steps.get(1).endVersion);
        assertEquals("CREATE TABLE b (y)", ((CodeContent) steps.get(1)).content);
    }

    /**
     * Probe has an implementation class for the builder to find; NoImpl has none, which the third
     * error case relies on.
     */
    public abstract static class Probe extends RoomDatabase {
    }

    public abstract static class NoImpl extends RoomDatabase {
    }
}
