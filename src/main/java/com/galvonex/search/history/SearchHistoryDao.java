package com.galvonex.search.history;

import android.content.ContentValues;

import com.melvenix.android.dao.MelvenixDatabase;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.search.dao.SearchDao;
import com.galvonex.search.entity.SearchFilter;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched in the current company, per search kind (type), newest first. Searching
 * a keyword again moves it to the front.
 */
public class SearchHistoryDao {

    private static String eid() {
        return Me.get().open_eid == null ? "" : Me.get().open_eid;
    }

    public List<SearchFilter> queryHistory(int limit, String type) {
        List<SearchFilter> result = new ArrayList<SearchFilter>();
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance().getReadableDatabase();
            Cursor c = db.query(SearchDao.SearchTable.NAME, null, "eid=? AND type=?", new String[]{eid(), type},
                    null, null, "updateTime DESC", String.valueOf(limit));
            try {
                while (c != null && c.moveToNext()) {
                    SearchFilter filter = new SearchFilter();
                    filter.keyWord = c.getString(c.getColumnIndex("keyWord"));
                    filter.eid = c.getString(c.getColumnIndex("eid"));
                    filter.type = c.getString(c.getColumnIndex("type"));
                    filter.updateTime = c.getString(c.getColumnIndex("updateTime"));
                    result.add(filter);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return result;
    }

    public void saveHistory(String keyWord, String type) {
        if (keyWord == null || keyWord.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("keyWord", keyWord);
        values.put("eid", eid());
        values.put("type", type);
        // Zero-padded so that text order is time order.
        values.put("updateTime", String.format("%020d", System.currentTimeMillis()));
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            db.delete(SearchDao.SearchTable.NAME, "keyWord=? AND eid=? AND type=?", new String[]{keyWord, eid(), type});
            db.insert(SearchDao.SearchTable.NAME, null, values);
        }
    }

    public void clearHistory(String type) {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            db.delete(SearchDao.SearchTable.NAME, "eid=? AND type=?", new String[]{eid(), type});
        }
    }
}
