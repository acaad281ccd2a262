// Stand-in for WCDB's com.tencent.wcdb.SQLException, thrown by the stand-in SQLiteDatabase in
// place of android.database.SQLException.
package com.tencent.wcdb;

public class SQLException extends android.database.SQLException {

    public SQLException() {
        super();
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
