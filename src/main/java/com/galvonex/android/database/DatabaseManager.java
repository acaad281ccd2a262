/*
 * A lazily created singleton that passes requests for the SQLiteOpenHelper on to whichever
 * DatabaseProvider was registered through setDelegate. Callers reach the database without knowing
 * which component owns it.
 */
package com.galvonex.android.database;

import com.tencent.wcdb.database.SQLiteOpenHelper;

public class DatabaseManager implements DatabaseProvider {

    /**
     * The field is volatile so that double-checked locking publishes a fully built instance to
     * other threads.
     */
    private volatile static DatabaseManager instance = null;
    private static DatabaseProvider delegate;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void setDelegate(DatabaseProvider delegate) {

        DatabaseManager.delegate = delegate;
    }

    @Override
    public SQLiteOpenHelper getDatabase() {
        // setDelegate must be called before this method. Until then, every call throws
        // IllegalArgumentException instead of returning null.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate yzjDb is null!!!");
        }
        return delegate.getDatabase();
    }
}
