// Stand-in for WCDB's com.tencent.wcdb.CursorWrapper: hands every call on to an
// android.database.Cursor from android.database.sqlite.
package com.tencent.wcdb;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }

    /** Null stays null; a WCDB cursor is returned as it is. */
    public static Cursor wrap(android.database.Cursor cursor) {
        if (cursor == null || cursor instanceof Cursor) {
            return (Cursor) cursor;
        }
        return new CursorWrapper(cursor);
    }
}
