/*
 * Keeps favourite movies in a separate SQLite file, with the watchedzz columns minus the resume
 * pair. isFavorite, insert and delete work by unid, and getAll reads through RecentWatch.readRows.
 */
package app.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.core.data.RecentWatch;
import app.core.models.MovieItem;

/**
 * The favourite movies: one row per movie in table crankzr.
 */
public class FavoritesDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "crankzr.db";
    private static final int DB_VERSION = 1;

    public FavoritesDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE crankzr (unid TEXT PRIMARY KEY, unmee TEXT, ratun TEXT, contun TEXT, yago TEXT,"
                + " unthum TEXT, detum TEXT, descun TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS crankzr");
        onCreate(db);
    }

    public boolean isFavorite(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM crankzr WHERE unid = ?", new String[]{id});
        boolean favorite = cursor.moveToFirst();
        cursor.close();
        return favorite;
    }

    public void delete(String id) {
        // Deleting an id that is not stored changes nothing and throws nothing.
        getWritableDatabase().delete("crankzr", "unid = ?", new String[]{id});
    }

    public long insert(String table, ContentValues values, String nullColumnHack) {
        // A second insert for a stored unid breaks the primary key and returns -1.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /** All favourite movies, the most recently added first. */
    public ArrayList<MovieItem> getAll() {
        // readRows looks up reswindow and resposition by name, so the NULL aliases supply them.
        // Without them, getColumnIndexOrThrow would throw on the first row.
        return RecentWatch.readRows(getReadableDatabase().rawQuery(
                "SELECT *, NULL AS reswindow, NULL AS resposition FROM crankzr ORDER BY rowid DESC", null));
    }
}
