/*
 * Stores message slices per group, each a range from a begin message id and time to an end message
 * id and time. A slice's row is identified by groupId plus pairKey. Each call opens the database
 * that MelvenixDatabase.getDatabase returns for the slice's group: true on write paths, false on
 * read paths. toValues assigns a pairKey when one is missing, and save, update2 and delete2 match
 * on it. findMerged folds every stored slice covering a given time into one row, and trimOldSlices
 * prunes old slices on a background scheduler.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.common.util.IoUtils;
import com.galvonex.im.message.slice.MsgSliceInfo;
import com.galvonex.im.message.slice.MsgSliceMerger;
import com.galvonex.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MsgSliceDao{

    private static MsgSliceDao instance;
    private MsgSliceDao() {

    }

    /**
     * Lazily creates the single shared instance. The class keeps no other state, so all callers
     * share only the database behind it.
     */
    public static MsgSliceDao getInstance() {
        if (instance == null) {
            synchronized (MsgSliceDao.class) {
                if (instance == null) {
                    instance = new MsgSliceDao();
                }
            }
        }
        return instance;
    }

    /**
     * Mutates its argument: a slice with an empty pairKey gets a random UUID here. Callers build
     * their where-arguments after this call, so the new key is used both in the WHERE clause and
     * in the written row.
     */
    private ContentValues toValues(MsgSliceInfo sliceInfo) {
        ContentValues cv = new ContentValues();
        cv.put(MsgSliceTable.GROUP_ID, sliceInfo.groupId);
        cv.put(MsgSliceTable.BEGIN_MSG_ID, sliceInfo.beginMsgId);
        cv.put(MsgSliceTable.BEGIN_MSG_TIME, sliceInfo.beginMsgTime);
        cv.put(MsgSliceTable.END_MSG_ID, sliceInfo.endMsgId);
        cv.put(MsgSliceTable.END_MSG_TIME, sliceInfo.endMsgTime);
        if (TextUtils.isEmpty(sliceInfo.pairKey)) {
            sliceInfo.pairKey = UUID.randomUUID().toString();
        }
        cv.put(MsgSliceTable.PAIR_KEY, sliceInfo.pairKey);
        return cv;
    }

    /**
     * Upsert on (groupId, pairKey): update first, insert when no row matched. A slice that just
     * received a fresh UUID key matches nothing, so it is always inserted.
     */
    public void save(MsgSliceInfo sliceInfo) {

        if (sliceInfo == null) {
            return;
        }
        ContentValues values = toValues(sliceInfo);
        String[] whereArgs = new String[] {
                sliceInfo.groupId,
                sliceInfo.pairKey };
        String whereClause = MsgSliceTable.GROUP_ID + " = ? and " + MsgSliceTable.PAIR_KEY + " = ?";
        SQLiteDatabase db = MelvenixDatabase.getDatabase(sliceInfo.groupId, true);
        int count = db.update(MsgSliceTable.TABLE_NAME,values,whereClause,whereArgs);
        if (count == 0) {
            db.insert(MsgSliceTable.TABLE_NAME, null, values);
        }
    }

    /**
     * Like save but without the insert fallback: if no row has this groupId and pairKey, nothing
     * is stored.
     */
    public void update2(MsgSliceInfo sliceInfo) {
        if (sliceInfo == null) {
            return;
        }
        ContentValues values = toValues(sliceInfo);
        String[] whereArgs = new String[] {
                sliceInfo.groupId,
                sliceInfo.pairKey };
        String whereClause = MsgSliceTable.GROUP_ID + " = ? and " + MsgSliceTable.PAIR_KEY + " = ?";
        SQLiteDatabase db = MelvenixDatabase.getDatabase(sliceInfo.groupId, true);
        db.update(MsgSliceTable.TABLE_NAME,values,whereClause,whereArgs);
    }

    /**
     * Removes the row with this groupId and pairKey.
     */
    public void delete2(MsgSliceInfo sliceInfo) {
        String[] whereArgs = new String[] {
                sliceInfo.groupId,
                sliceInfo.pairKey };
        String whereClause = MsgSliceTable.GROUP_ID + " = ? and " + MsgSliceTable.PAIR_KEY + " = ?";
        SQLiteDatabase db = MelvenixDatabase.getDatabase(sliceInfo.groupId, true);
        db.delete(MsgSliceTable.TABLE_NAME,whereClause,whereArgs);
    }

    /**
     * An empty groupId returns at once. Otherwise the trimming runs through RxSchedulers.runAsync,
     * so the caller does not wait, and any failure is only printed.
     */
    public void trimOldSlices(final String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RxSchedulers.runAsync(new io.reactivex.ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) throws Exception {
                SQLiteDatabase db = MelvenixDatabase.getDatabase(groupId, false);
                Cursor cursor = null;
                try {
                    cursor = db.query(MsgSliceTable.TABLE_NAME, null, MsgSliceTable.GROUP_ID + " = ?", new String[] {groupId}, null, null, MsgSliceTable.BEGIN_MSG_TIME + " asc");
                    // once 50 slices are stored, drop the oldest ones up to the 26th
                    if (cursor != null && cursor.getCount() >= 50) {
                        List<MsgSliceInfo> list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            list.add(fromCursor(cursor));
                        }
                        // With rows sorted ascending by beginMsgTime, index 25 is the 26th slice.
                        // Every row with a beginMsgTime at or before it is deleted, so 50 rows
                        // leave 24, or fewer when times tie. The times are TEXT and compare as
                        // strings, so this ordering holds for time strings of equal length.
                        MsgSliceInfo targetSliceInfo = list.get(25);
                        db.delete(MsgSliceTable.TABLE_NAME,MsgSliceTable.GROUP_ID + " = ? and " +MsgSliceTable.BEGIN_MSG_TIME + " <= ?", new String[] { groupId, targetSliceInfo.beginMsgTime });
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    IoUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * Finds slices with beginMsgTime <= msgTime <= endMsgTime. A failed query is printed and
     * treated as no match, which returns null.
     */
    public MsgSliceInfo findMerged(String msgTime,String groupId) {
        // merges every slice covering msgTime into a single stored slice
        List<MsgSliceInfo> slices = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = MelvenixDatabase.getDatabase(groupId, false);
            cursor = sqLiteDatabase.query(MsgSliceTable.TABLE_NAME, null,MsgSliceTable.GROUP_ID + "=? and " + MsgSliceTable.BEGIN_MSG_TIME + " <= ? and " + MsgSliceTable.END_MSG_TIME + " >= ?", new String[]{groupId,msgTime,msgTime}, null, null, null);
            while(cursor.moveToNext()) {
                slices.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly(cursor);
        }
        if (slices.size() == 0) {
            return null;
        }
        MsgSliceInfo result = slices.get(0);
        // Each source row is deleted before the merged result is saved. save's update therefore
        // matches nothing and inserts a single new row. With one match, the slice is simply
        // deleted and written back.
        delete2(result);
        for (int i = 1; i < slices.size(); i++) {
            delete2(slices.get(i));
            result = MsgSliceMerger.merge(result,slices.get(i));
        }
        save(result);
        return result;
    }

    /**
     * Returns the slice with the greatest endMsgTime. With no rows, fromCursor sees an empty
     * cursor and returns null; any exception also yields null.
     */
    public MsgSliceInfo getLatest(String groupId) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = MelvenixDatabase.getDatabase(groupId, false);
            cursor = db.query(MsgSliceTable.TABLE_NAME, null, MsgSliceTable.GROUP_ID + "=?",new String[] { groupId }, null, null, MsgSliceTable.END_MSG_TIME + " desc");
            cursor.moveToFirst();
            return fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it reads the current row, which the
     * caller must have positioned.
     */
    public MsgSliceInfo fromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        MsgSliceInfo sliceInfo = new MsgSliceInfo();
        sliceInfo.groupId = cursor.getString(cursor.getColumnIndex(MsgSliceTable.GROUP_ID));
        sliceInfo.beginMsgId = cursor.getString(cursor.getColumnIndex(MsgSliceTable.BEGIN_MSG_ID));
        sliceInfo.beginMsgTime = cursor.getString(cursor.getColumnIndex(MsgSliceTable.BEGIN_MSG_TIME));
        sliceInfo.endMsgId = cursor.getString(cursor.getColumnIndex(MsgSliceTable.END_MSG_ID));
        sliceInfo.endMsgTime = cursor.getString(cursor.getColumnIndex(MsgSliceTable.END_MSG_TIME));
        sliceInfo.pairKey = cursor.getString(cursor.getColumnIndex(MsgSliceTable.PAIR_KEY));
        return sliceInfo;
    }

    /**
     * Returns all slices of the group in unspecified order. A failure partway is printed and
     * yields the rows read so far.
     */
    public List<MsgSliceInfo> queryByGroup(String groupId) {
        List<MsgSliceInfo> slices = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = MelvenixDatabase.getDatabase(groupId, false);
            cursor = sqLiteDatabase.query(MsgSliceTable.TABLE_NAME, null,MsgSliceTable.GROUP_ID +"=?",new String[] { groupId}, null, null, null);
            while(cursor.moveToNext()) {
                slices.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly(cursor);
        }
        return slices;

    }

    /**
     * groupId is declared as a NOT NULL extra column. The private name constants below must stay
     * equal to the literals used in TABLE.
     */
    public static final class MsgSliceTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable("MsgSlice")
                                .addExtraColumn("groupId", Column.DataType.TEXT, "NOT NULL")
                                .addTypedColumn("beginMsgId",Column.DataType.TEXT)
                                .addTypedColumn("beginMsgTime",Column.DataType.TEXT)
                                .addTypedColumn("endMsgId",Column.DataType.TEXT)
                                .addTypedColumn("endMsgTime",Column.DataType.TEXT)
                                .addTypedColumn("pairKey",Column.DataType.TEXT);
        private static final String GROUP_ID = "groupId";
        private static final String BEGIN_MSG_ID = "beginMsgId";
        private static final String BEGIN_MSG_TIME = "beginMsgTime";
        private static final String END_MSG_ID = "endMsgId";
        private static final String END_MSG_TIME = "endMsgTime";
        private static final String PAIR_KEY = "pairKey";
        private static final String TABLE_NAME = "MsgSlice";
    }
}
