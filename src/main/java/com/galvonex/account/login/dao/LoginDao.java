package com.galvonex.account.login.dao;

import android.content.ContentValues;

import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;
import com.galvonex.account.domain.LoginPersonTemp;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * The accounts that have signed in on this device (id, account name, photo), kept in the app-wide
 * database so the list survives a logout.
 */
public class LoginDao {

    public static final class LoginTable implements BaseTableColumns {
        public static final String NAME = "login_person";
        public static final SQLiteTable TABLE = new SQLiteTable(NAME)
                .addTypedColumn("id", Column.DataType.TEXT)
                .addTypedColumn("name", Column.DataType.TEXT)
                .addTypedColumn("profile", Column.DataType.TEXT);
    }

    public LoginPersonTemp query(String id, String name) {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance().getReadableDatabase();
            Cursor c = db.query(LoginTable.NAME, null, "id=? AND name=?", new String[]{id, name}, null, null, null);
            try {
                if (c != null && c.moveToFirst()) {
                    LoginPersonTemp person = new LoginPersonTemp();
                    person.id = c.getString(c.getColumnIndex("id"));
                    person.name = c.getString(c.getColumnIndex("name"));
                    person.profile = c.getString(c.getColumnIndex("profile"));
                    return person;
                }
                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public int delete(String id, String name) {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            return db.delete(LoginTable.NAME, "id=? AND name=?", new String[]{id, name});
        }
    }

    public long insert(LoginPersonTemp person) {
        ContentValues values = new ContentValues();
        values.put("id", person.id);
        values.put("name", person.name);
        values.put("profile", person.profile);
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            return db.insert(LoginTable.NAME, null, values);
        }
    }
}
