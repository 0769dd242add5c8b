package com.dalneno.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalneno.foregroundpaper.app.AppContext;

/**
 * The app's SQLite database. It holds the push message table.
 */
public class DatabaseManager {

    private static final String DB_NAME = "foreground_paper.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_PUSH = "push";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_ICON_URL = "icon_url";
    public static final String COLUMN_URL_SCHEME = "url_scheme";
    public static final String COLUMN_READ = "is_read";
    public static final String COLUMN_TIME = "time";

    private static DbHelper helper;

    /**
     * Opens the database for the application. A second call (AppInitializer may run again) replaces
     * the helper.
     */
    public static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // A screen can open before AppInitializer ran (the consent not given yet).
        if (helper == null) {
            init(AppContext.getContext());
        }
        return helper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_PUSH + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_TITLE + " TEXT, "
                    + COLUMN_CONTENT + " TEXT, "
                    + COLUMN_ICON_URL + " TEXT, "
                    + COLUMN_URL_SCHEME + " TEXT, "
                    + COLUMN_READ + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_TIME + " INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists so far.
        }
    }
}
