package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Themes table. ThemesActivityJalneTor creates it with executeSql on its first start.
 */
public class ThemeDatabaseHelper extends SQLiteOpenHelper {

    public ThemeDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates nothing, so getAllThemes and deleteTheme fail until the table has been made through
     * executeSql.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * A version change leaves the schema and the rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void executeSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /** Every row, with the columns in table order. */
    public Cursor getAllThemes() {
        // The caller owns the returned cursor and has to close it.
        return getReadableDatabase().rawQuery("SELECT * FROM Themes", null);
    }

    /** Returns the number of rows deleted. */
    public int deleteTheme(String id) {
        // Id is bound as an argument rather than spliced into the SQL; the result is 0 when no row
        // matches.
        return getWritableDatabase().delete("Themes", "Id = ?", new String[]{id});
    }
}
