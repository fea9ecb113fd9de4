package app.data.store;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds the SQL alongside the start and end versions passed to the parent.
 */
public final class CodeContent extends androidx.room.migration.Migration {
    public final String content;

    public CodeContent(int startVersion, int endVersion, String content) {
        super(startVersion, endVersion);
        this.content = content;
    }

    /**
     * The content is the statement that takes the schema from the start to the end version.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL(content);
    }
}
