/*
 * Caches recent file entries in the myfile_recent table, each row holding the file's JSON and
 * scoped by the inherited mNetwork and mCategory plus a file type. saveRecent calls insertNew,
 * which reads the stored entries through queryRecent and bulk-inserts only files whose ids are not
 * already stored. Reads rebuild each KdFileInfo from its JSON column alone.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.KdFileInfo;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MyFileRecentDao extends BaseFileDao<KdFileInfo> {

    public MyFileRecentDao(String category) {
        super(category);
    }

    /**
     * Stores the whole file as JSON plus its id and type. insertNew then overwrites the type with
     * the requested fileType, so rows are filed under the key they are later queried by.
     */
    private ContentValues toValues(KdFileInfo kdFileInfo) {
        ContentValues cv = new ContentValues();
        cv.put(MyFileRecentTable.TABLE_NETWORK, mNetwork);
        cv.put(MyFileRecentTable.TABLE_CATEGORY, mCategory);
        cv.put(MyFileRecentTable.TABLE_JSON, kdFileInfo.toJson());
        cv.put(MyFileRecentTable.FILE_KEY, kdFileInfo.getFileId());
        cv.put(MyFileRecentTable.TABLE_MYFILE_TYPE, kdFileInfo.getFileType());
        return cv;
    };

    public List<KdFileInfo> queryRecent(String fileType) {
        List<KdFileInfo> kdFileInfos = new ArrayList<KdFileInfo>();
        Cursor cursor = queryTable(MyFileRecentTable.TABLE_NAME, null, MyFileRecentTable.TABLE_NETWORK + "=? AND " + MyFileRecentTable.TABLE_CATEGORY + "=? AND "+MyFileRecentTable.TABLE_MYFILE_TYPE+"=?", new String[] { mNetwork,mCategory ,fileType}, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                kdFileInfos.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return kdFileInfos;
    }

    /**
     * Deduplicates only against rows already stored for this network, category and type. For
     * example, stored ids {a, b} and incoming [b, c] insert only c. Repeats within the incoming
     * list are not filtered, so [c, c] inserts two rows.
     */
    public void insertNew(List<KdFileInfo> kdFileInfos, String fileType) {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        List<KdFileInfo> oldFiles = queryRecent(fileType);
        List<String> oldFileIds = new ArrayList<String>();
        for (int i = 0; i < oldFiles.size(); i++) {
            oldFileIds.add(oldFiles.get(i).getFileId());
        }
        for (KdFileInfo kdFileInfo : kdFileInfos) {
            if (!oldFileIds.contains(kdFileInfo.getFileId())) {
                ContentValues cv = toValues(kdFileInfo);
                cv.put(MyFileRecentTable.TABLE_MYFILE_TYPE, fileType);
                cvs.add(cv);
            }
        }
        bulkInsertTable(MyFileRecentTable.TABLE_NAME, cvs.toArray(new ContentValues[cvs.size()]));
    }

    /**
     * A null or empty list returns without touching the table.
     */
    public void saveRecent(final List<KdFileInfo> kdFileInfos, String fileType) {
        if (kdFileInfos != null && kdFileInfos.size() > 0) {
            insertNew(kdFileInfos, fileType);
        }
    }

    /**
     * Only the json column is read; the network, category, id and type columns are used just for
     * filtering.
     */
    public KdFileInfo fromCursor(android.database.Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex(MyFileRecentTable.TABLE_JSON));
        KdFileInfo fileInfo = new KdFileInfo(json);
        return fileInfo;
    }

    public static final class MyFileRecentTable implements BaseTableColumns {
        public static final String TABLE_NAME = "myfile_recent";
        public static final String TABLE_NETWORK = "network";
        public static final String TABLE_CATEGORY = "category";
        public static final String TABLE_JSON = "json";
        public static final String FILE_KEY = "id";
        public static final String TABLE_MYFILE_TYPE = "myfile_type";

        public static final SQLiteTable TABLE = new JsonCacheTable(TABLE_NAME)
        .addTypedColumn(TABLE_MYFILE_TYPE, Column.DataType.TEXT);
    }
}
