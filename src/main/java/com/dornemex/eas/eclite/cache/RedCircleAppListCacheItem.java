/*
 * Caches, per groupAppFID, the red timestamp string taken from GroupAppInfo objects. Each method
 * that touches the database holds the static DBLock while doing so. syncDataFromAppList chooses
 * the write path: a plain bulk insert when the table is empty, and otherwise a per-row check that
 * inserts only ids not yet stored. getRedAppListByIDs reads rows back by a list of ids, and
 * updateRedTimeStamp and insertOrUpdate change a single entry.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.domain.GroupAppInfo;

import java.util.ArrayList;
import java.util.List;

public class RedCircleAppListCacheItem extends Store {

	private static final long serialVersionUID = 1L;

	public static final RedCircleAppListCacheItem DUMY = new RedCircleAppListCacheItem();

	/**
	 * Used by bulkInsertByQuery; the other methods write the same table name literally.
	 */
	public static final String TABLE_NAME="RedCircleAppListCacheItem";
	
	/**
	 * Package-visible static monitor shared by every database method here, so those calls do not
	 * overlap.
	 */
	final static Object DBLock = new Object();

	/**
	 * Inserts every row without checking existing ones. The table has no unique constraint on
	 * groupAppFID, so calling this on a non-empty table can store duplicates. Any exception rolls
	 * back the whole batch.
	 */
	public static void bulkInsert(List<ContentValues> list) {
		synchronized (DBLock) {
			SQLiteDatabase database = StoreManager.getWritableDatabase();
			try {
				database.beginTransaction();
				for (ContentValues values : list) {
					database.insert("RedCircleAppListCacheItem", null, values);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}

		}
	}

	public static void bulkInsertByQuery(List<ContentValues> list) {
		synchronized (DBLock) {
			SQLiteDatabase database = StoreManager.getWritableDatabase();
			Cursor cursor = null;
			try {
				database.beginTransaction();
				for (ContentValues values : list) {
					// One query per row; only rows whose groupAppFID is absent are inserted. For
					// example, given [A, B] when A is already stored, only B is inserted.
					cursor = database.query(TABLE_NAME, null, "groupAppFID = ? ",
							new String[] { (String) values.get("groupAppFID") }, null, null, null);
					if(cursor!=null&&cursor.getCount()<=0) {
						database.insert(TABLE_NAME, null, values);
					}
					// each pass's cursor is closed before the next; finally closes one that a failure left
					ContextUtils.closeCursor(cursor);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
				ContextUtils.closeCursor(cursor);
			}

		}
	}

	/**
	 * A null list is ignored; otherwise this behaves like bulkInsert, with no duplicate check.
	 */
	public static void bulkInsertDB(List<GroupAppInfo> list) {
		if (list == null) {
			return;
		}
		bulkInsert(getContentValuesList(list));
	}

	/**
	 * Reads only groupAppFID and redTimeStamp from the row the cursor is currently on.
	 */
	private static GroupAppInfo getChatAppBean(Cursor cursor) {
		GroupAppInfo chatAppBean = new GroupAppInfo();
		chatAppBean.setGroupAppFID(cursor.getString(cursor.getColumnIndex("groupAppFID")));
		chatAppBean.setRedTimeStamp(cursor.getString(cursor.getColumnIndex("redTimeStamp")));
		return chatAppBean;
	}

	/**
	 * Returns null for null input. The id column is left out, so SQLite assigns it on insert.
	 */
	public static ContentValues getContentValues(GroupAppInfo chatAppBean) {
		if (chatAppBean == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("groupAppFID", chatAppBean.getGroupAppFID());
		values.put("redTimeStamp", chatAppBean.getRedTimeStamp());
		return values;
	}

	/**
	 * Returns null for a null list and drops null entries, so the result can be shorter than the
	 * input.
	 */
	public static List<ContentValues> getContentValuesList(List<GroupAppInfo> chatAppBeanList) {
		if (chatAppBeanList == null) {
			return null;
		}
		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		for (int i = 0; i < chatAppBeanList.size(); i++) {
			ContentValues contentValues = getContentValues(chatAppBeanList.get(i));
			if (contentValues != null) {
				contentValuesList.add(contentValues);
			}
		}
		return contentValuesList;
	}

	public static void syncDataFromAppList(List<GroupAppInfo> chatAppBeanList) {
		if (!hasData()) {
			bulkInsert(getContentValuesList(chatAppBeanList));
		} else {
			bulkInsertByQuery(getContentValuesList(chatAppBeanList));
		}
	}

	/**
	 * 根据id list查询所有app
	 */
	public static List<GroupAppInfo> getRedAppListByIDs(List<String> fidlist) {
		synchronized (DBLock) {
			SQLiteDatabase database = StoreManager.getWritableDatabase();
			// Builds one placeholder per id. For ["a","b","c"], the clause becomes "groupAppFID in
			// (?,?,?)" with args a, b, c. A null list throws before the query.
			String queryStr = "groupAppFID in (";
			String[] queryArgs = new String[fidlist.size()];
			List<GroupAppInfo> chatAppBeans = new ArrayList<GroupAppInfo>();
			for (int i = 0; i < fidlist.size(); i++) {
				queryStr += "?";
				queryArgs[i] = String.valueOf(fidlist.get(i));
				if (i != (fidlist.size() - 1)) {
					queryStr += ",";
				}
			}
			queryStr += ")";
			Cursor cursor = null;
			try {
				cursor = database.query("RedCircleAppListCacheItem", null, queryStr, queryArgs, null, null, null);
				cursor.moveToFirst();
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					GroupAppInfo chatAppBean = getChatAppBean(cursor);
					chatAppBeans.add(chatAppBean);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				// A failed query returns null, while no matches gives an empty list.
				return null;
			} finally {
				ContextUtils.closeCursor(cursor);
			}
			return chatAppBeans;
		}
	}

	/**
	 * Returns true when at least one row exists, and false on an empty table or an exception.
	 */
	public static boolean hasData() {
		synchronized (DBLock) {
			boolean flag = false;
			Cursor cursor = null;
			try {
				SQLiteDatabase database = StoreManager.getWritableDatabase();
				cursor = database.query("RedCircleAppListCacheItem", null, null, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					flag = true;
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return flag;
		}
	}

	/**
	 * Updates only; if no row has this groupAppFID, nothing changes.
	 */
	public static void updateRedTimeStamp( GroupAppInfo info) {
		if (info == null) {
			return;
		}
		synchronized (DBLock) {
			SQLiteDatabase database = StoreManager.getWritableDatabase();
			ContentValues values = getContentValues(info);
			database.update("RedCircleAppListCacheItem", values, "groupAppFID = ?",
					new String[] { (String) values.get("groupAppFID") });
		}
	}

	/**
	 * Updates every row with this groupAppFID, and inserts a new row only when none matched.
	 */
	public static void insertOrUpdate(GroupAppInfo info) {
		if (info == null) {
			return;
		}
		synchronized (DBLock) {
			ContentValues values = getContentValues(info);
			SQLiteDatabase database = StoreManager.getWritableDatabase();
			int count = database.update("RedCircleAppListCacheItem", values, "groupAppFID = ? ",
					new String[] { (String) values.get("groupAppFID") });
			if (count == 0) {
				database.insert("RedCircleAppListCacheItem", null, values);
			}
		}
	}

	@Override
	public String getCreateSQL() {
		// groupAppFID carries no UNIQUE constraint; duplicates are kept out only by the paths that
		// check before inserting.
		return "CREATE TABLE RedCircleAppListCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT " + ", groupAppFID VARCHAR " // 红圈ID
				+ ", redTimeStamp VARCHAR" + ")";
	}
}
