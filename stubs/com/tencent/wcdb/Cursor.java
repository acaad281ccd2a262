// Stand-in for WCDB's com.tencent.wcdb.Cursor (WCDB needs its native library, which does not run
// on the JVM): the same interface as android.database.Cursor.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
