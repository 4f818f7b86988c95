/*
 * Stores watched movies in their own SQLite file. getAll and getRows turn query cursors into
 * MovieItem lists through readRows, which FavoritesDb also uses. unid is the primary key, so a
 * movie already stored is changed with update rather than inserted again.
 */
package app.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.core.models.MovieItem;

/**
 * The watched movies: one row per movie in table watchedzz, with the player's resume window and
 * position.
 */
public class RecentWatch extends SQLiteOpenHelper {

    private static final String DB_NAME = "watchedzz.db";
    private static final int DB_VERSION = 1;

    public RecentWatch(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, including the resume window and position, so they come back as
        // strings.
        db.execSQL("CREATE TABLE watchedzz (unid TEXT PRIMARY KEY, unmee TEXT, ratun TEXT, contun TEXT, yago TEXT,"
                + " unthum TEXT, detum TEXT, descun TEXT, reswindow TEXT, resposition TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every watched row. This runs only when DB_VERSION is raised above the
        // version already on disk.
        db.execSQL("DROP TABLE IF EXISTS watchedzz");
        onCreate(db);
    }

    public boolean hasItems() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM watchedzz LIMIT 1", null);
        boolean hasItems = cursor.moveToFirst();
        cursor.close();
        return hasItems;
    }

    /** All watched movies, the most recently added first. */
    public ArrayList<MovieItem> getAll() {
        // rowid is set on insert and kept by update, so order follows first insertion. Rows for A
        // and then B come back as [B, A], and a later update of A's resume point does not move it
        // up.
        return readRows(getReadableDatabase().rawQuery("SELECT * FROM watchedzz ORDER BY rowid DESC", null));
    }

    public boolean exists(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM watchedzz WHERE unid = ?", new String[]{id});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /** The rows of the movie with this id (at most one). */
    public ArrayList<MovieItem> getRows(String id) {
        return readRows(getReadableDatabase().rawQuery("SELECT * FROM watchedzz WHERE unid = ?", new String[]{id}));
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when the row breaks the unid key.
     */
    public long insert(String table, ContentValues values, String nullColumnHack) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /** Updates the row whose unid is id. whereArgs is not used: the id is the only condition. */
    public int update(String table, ContentValues values, String id, String[] whereArgs) {
        // Returns the number of rows changed. A result of 0 means no row had that unid, and
        // nothing is inserted.
        return getWritableDatabase().update(table, values, "unid = ?", new String[]{id});
    }

    /** The movies in the cursor's rows (columns of watchedzz), then closes it. */
    public static ArrayList<MovieItem> readRows(Cursor cursor) {
        ArrayList<MovieItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            MovieItem item = new MovieItem();
            // getColumnIndexOrThrow finds columns by name, so the cursor must hold all ten. A
            // query on a table without the resume columns must alias them, as FavoritesDb does.
            item.setId(cursor.getString(cursor.getColumnIndexOrThrow("unid")));
            item.setName(cursor.getString(cursor.getColumnIndexOrThrow("unmee")));
            item.setRating(cursor.getString(cursor.getColumnIndexOrThrow("ratun")));
            item.setContent(cursor.getString(cursor.getColumnIndexOrThrow("contun")));
            item.setYear(cursor.getString(cursor.getColumnIndexOrThrow("yago")));
            item.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("unthum")));
            item.setDetail(cursor.getString(cursor.getColumnIndexOrThrow("detum")));
            item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("descun")));
            item.setResumeWindow(cursor.getString(cursor.getColumnIndexOrThrow("reswindow")));
            item.setResumePosition(cursor.getString(cursor.getColumnIndexOrThrow("resposition")));
            items.add(item);
        }
        // The cursor is closed here, so each call needs a fresh cursor, and the caller must not
        // use it afterwards.
        cursor.close();
        return items;
    }
}
