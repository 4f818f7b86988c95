package app.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.core.model.MovieItem;

/**
 * The settings store: table kriesuz holds one value (IDIkeh) per key (Tipe), and table kategori
 * holds the home category tabs in the order they were stored.
 */
public class PrefsManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "kriesuz.db";
    private static final int DB_VERSION = 1;

    public PrefsManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kriesuz (Tipe TEXT PRIMARY KEY, IDIkeh TEXT)");
        db.execSQL("CREATE TABLE kategori (id INTEGER, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS kriesuz");
        db.execSQL("DROP TABLE IF EXISTS kategori");
        onCreate(db);
    }

    /** The value stored for the key, or "" when there is none. */
    public String getValue(String key) {
        String value = "";
        Cursor cursor = getReadableDatabase().rawQuery("SELECT IDIkeh FROM kriesuz WHERE Tipe = ?", new String[]{key});
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    /** The home category tabs, in stored order. */
    public ArrayList<MovieItem> getCategories() {
        ArrayList<MovieItem> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT title, id FROM kategori ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            categories.add(new MovieItem(cursor.getString(0), cursor.getInt(1)));
        }
        cursor.close();
        return categories;
    }

    /**
     * Writes the row whose Tipe is the one in the values, and inserts it when there is none yet.
     * whereClause is not used: callers pass null, and the Tipe is the only condition.
     */
    public void update(String table, ContentValues values, String whereClause) {
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(table, values, "Tipe = ?", new String[]{values.getAsString("Tipe")}) == 0) {
            db.insert(table, null, values);
        }
    }
}
