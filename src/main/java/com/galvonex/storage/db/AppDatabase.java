package com.galvonex.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database (app.db), beside the per-network stores. Sign-out empties every table
 * (clearAll) and drops the open instance (reset), so the next user starts from a fresh handle.
 */
public class AppDatabase extends SQLiteOpenHelper {

    static final String NAME = "app.db";
    static final int VERSION = 1;

    private static AppDatabase instance;

    AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase(MelvenixApplication.getContext());
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes the rows of every table of the app's own. */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        List<String> tables = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
                new String[]{"table", "sqlite_%", "android_metadata"});
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        db.beginTransaction();
        try {
            for (String table : tables) {
                db.delete("\"" + table.replace("\"", "\"\"") + "\"", null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
