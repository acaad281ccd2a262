package com.dornemex.eas.eclite.commons.store;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

/**
 * An open helper whose database file lies in a given folder: dirPath/name.
 */
public abstract class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context, String dirPath, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, path(dirPath, name), factory, version);
    }

    private static String path(String dirPath, String name) {
        if (TextUtils.isEmpty(dirPath)) {
            return name;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
