/*
 * Builds a Room database without Room's builder. Each SQL statement passed in becomes a
 * CodeContent migration, all of them go into one migration container, and only then are the
 * context and class checked. A configuration with automatic journal mode is assembled. The
 * generated implementation is found by reflection from the abstract class's name, created and
 * initialized with that configuration, and any failure ends in an IllegalArgumentException or
 * RuntimeException.
 */
package qr.com.uasofts.helpers.util.database;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.data.store.CodeContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class AppDatabase extends RoomDatabase {

  /**
   * Each migration statement becomes one step from version n to n+1, starting at 1, so three statements give
   * steps 1→2, 2→3 and 3→4.
   */
  public static <T extends RoomDatabase> T buildDatabase(Context context, String name, Class<T> klass,
      String... migrationStatements) {
    // A name that is null, empty or only whitespace, such as "  ", skips all the work and falls
    // through to the exception at the end.
    if (name != null && name.trim().length() != 0) {
      RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;

      RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();

      List<CodeContent> migrations = new ArrayList<>();
      int i = 1;
      int j = 2;
      for (String migrationStatement : migrationStatements) {
        CodeContent codeContent = new CodeContent(i++, j++, migrationStatement);
        migrations.add(codeContent);
      }
      // start and end versions of the added migrations
      Set<Integer> migrationVersions = null;
      for (CodeContent m : migrations) {
        // Each migration is wrapped in a one-element array because addMigrations takes varargs and
        // the version loop below walks the same array.
        Migration[] migrationArray = new Migration[] { m };
        // The set stays null when no migration statements are given, and is otherwise filled with every
        // start and end version.
        if (migrationVersions == null) {
          migrationVersions = new HashSet<>();
        }
        for (Migration migration : migrationArray) {
          migrationVersions.add(migration.startVersion);
          migrationVersions.add(migration.endVersion);
        }
        migrationContainer.addMigrations(migrationArray);
      }
      // Context and class are checked only after the migrations are built, so a bad statement fails
      // first.
      if (context == null) {
        throw new IllegalArgumentException("Cannot provide null context for the database.");
      } else if (klass == null) {
        throw new IllegalArgumentException(
            "Must provide an abstract class that" + " extends RoomDatabase");
      } else {
        Executor ioThreadExecutor = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();
        // The one IO executor is passed as both the query and the transaction executor; callbacks,
        // exempt versions and any asset or file to copy from are left null.
        DatabaseConfiguration configuration =
            new DatabaseConfiguration(context, name, factory, migrationContainer, (List) null, false,
                journalMode, ioThreadExecutor, ioThreadExecutor, false, true, false,
                (Set) null, (String) null, (File) null);
        String packageName = klass.getPackage().getName();
        String canonicalName = klass.getCanonicalName();
        // For a nested class a.b.Outer.Inner this cuts off the package and its dot to leave
        // Outer.Inner, and the next line turns that into Outer_Inner_Impl; in the default package
        // the canonical name is used whole.
        String postPackageName = packageName.isEmpty() ? canonicalName : canonicalName.substring(packageName.length() + 1);
        String implName = postPackageName.replace('.', '_') + "_Impl";

        try {
          String fullClassName = packageName.isEmpty() ? implName : packageName + "." + implName;
          // The implementation must sit in the same package as klass and have an accessible
          // no-argument constructor, or the lookup and newInstance throw one of the exceptions
          // rethrown below.
          Class implClass = Class.forName(fullClassName);
          RoomDatabase database = (RoomDatabase) implClass.newInstance();
          // init hands the configuration to the new instance, which builds its open helper from
          // it.
          database.init(configuration);
          return (T) database;
        } catch (ClassNotFoundException e) {
          throw new RuntimeException(
              "cannot find implementation for " + klass.getCanonicalName() + ". " + implName
                  + " does not exist");
        } catch (IllegalAccessException e) {
          throw new RuntimeException("Cannot access the constructor" + klass.getCanonicalName());
        } catch (InstantiationException e) {
          throw new RuntimeException(
              "Failed to create an instance of " + klass.getCanonicalName());
        }
      }
    } else {
      throw new IllegalArgumentException("Cannot build a database with null or empty name."
          + " If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }
  }
}
