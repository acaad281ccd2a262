/*
 * The contract a component implements to supply the SQLiteOpenHelper that DatabaseManager hands on
 * to its callers.
 */
package com.galvonex.android.database;

import com.tencent.wcdb.database.SQLiteOpenHelper;

public interface DatabaseProvider {

    SQLiteOpenHelper getDatabase();
}
