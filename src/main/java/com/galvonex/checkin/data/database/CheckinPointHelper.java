/*
 * DAO for check-in points stored behind the content URI xtCheckinPointUri, using the column names
 * in PointDBInfo. insert updates the row matching the point id and adds a new row only when
 * nothing matched. bulkInsert, by contrast, adds every non-null point as a new row. A static lock
 * serializes bulkInsert, insert, deleteAll and queryAll across all instances. query(String) and
 * update take no lock of their own.
 */
package com.galvonex.checkin.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.XTMelvenixProvider;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.galvonex.checkin.data.PointBean;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckinPointHelper extends BaseDao<PointBean> {
	/**
	 * Static, so one lock is shared by every instance of this class in the process.
	 */
	private static final Object DBLock = new Object();

	public CheckinPointHelper(Context context) {
		// Passes "" as the category. getCursorLoader below filters on that same empty category.
		super(context, "");
	}

	@Override
	public void bulkInsert(List<PointBean> list) {
		synchronized (DBLock) {
			ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
			for (PointBean pointBean : list) {
				if (pointBean == null)
					continue;
				ContentValues value = getContentValues(pointBean);
				cvList.add(value);
			}
			bulkInsert(cvList.toArray(new ContentValues[cvList.size()]));
		}
	}

	@Override
	public int delelteItem(PointBean item) {
		return 0;
	}

	@Override
	public int deleteAll() {
		synchronized (DBLock) {
			// With no selection, the delete covers every row behind this URI.
			return delete(null, null);
		}
	}

	@Override
	public int deleteMore(int limit) {
		// Returns 0 without deleting anything.
		return 0;
	}

	@Override
	protected Uri getContentUri() {
		return XTMelvenixProvider.xtCheckinPointUri;
	}

	@Override
	public CursorLoader getCursorLoader() {
		// Only matches rows whose category column equals "". getContentValues writes no category.
		return new CursorLoader(getContext(), getContentUri(), null,
				"category=?", new String[] { "" },
				null);
	}

	/**
	 * Update-then-insert keyed by point id. If point "p1" is already stored, update returns 1,
	 * nothing is inserted, and the log shows null. A null pointBean throws in getContentValues.
	 */
	public void insert(PointBean pointBean) {
		synchronized (DBLock) {
			ContentValues value = getContentValues(pointBean);
			Object result = null;
			int updated = update(pointBean);
			if (updated == 0) {
				result = insert(value);
			}
			LogUtil.log("checkin", "签到 本地缓存 插入数据库结果：" + String.valueOf(result));
		}
	}

	@Override
	public PointBean query(String pointId) {
		PointBean item = null;
		Cursor c = null;
		try {
			c = query(null, PointDBInfo.POINT_ID + "=?", new String[]{pointId}, null);
			if (null != c && c.moveToFirst()) {
				item = PointBean.fromCursor(c);
			}
		} catch (Exception e) {
			LogUtil.error(e.getMessage());
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return item;
	}

	/**
	 * Returns an empty list, never null, when there are no rows or the query fails. With no sort
	 * order given, rows come back in the provider's default order. Entries may be partly filled
	 * (see PointBean.fromCursor).
	 */
	public List<PointBean> queryAll() {
		List<PointBean> list = new ArrayList<PointBean>();
		Cursor c = null;
		synchronized (DBLock) {
			try {
				c = query(null, null, null, null);
				if (null != c && c.getCount() > 0) {
					while (c.moveToNext()) {
						list.add(PointBean.fromCursor(c));
					}
					// Closed early on success; the isClosed check in finally stops a second close.
					c.close();
				}
			} catch (Exception e) {
				LogUtil.error(e.getMessage());
			} finally {
				if (c != null && !c.isClosed())
					c.close();
			}
		}
		return list;
	}

	@Override
	public int update(PointBean item) {
		ContentValues values = getContentValues(item);
		return update(values, PointDBInfo.POINT_ID + "=?",
				new String[]{item.getPointId()});
	}

	/**
	 * The int index is written into a TEXT column and parsed back by PointBean.fromCursor. No
	 * category value is set.
	 */
	private ContentValues getContentValues(PointBean item) {
		ContentValues value = new ContentValues();
		value.put(PointDBInfo.POINT_ID, item.getPointId());
		value.put(PointDBInfo.POINT_NAME, item.getPointName());
		value.put(PointDBInfo.POINT_TYPE, item.getPointType());
		value.put(PointDBInfo.POINT_INDEX, item.getPointIndex());

		value.put(PointDBInfo.POINT_START_TIME, item.getStartTime());
		value.put(PointDBInfo.POINT_END_TIME, item.getEndTime());
		value.put(PointDBInfo.POINT_MIDDLE_TIME, item.getMiddleTime());

		value.put(PointDBInfo.POINT_DESC, item.getPointDesc());
		value.put(PointDBInfo.RULE_DESC, item.getRuleDesc());

		return value;
	}

	/**
	 * Column names shared by this helper and PointBean.fromCursor. TABLE declares every column as
	 * TEXT, the index included.
	 */
	public static final class PointDBInfo implements BaseTableColumns {
		public static final String TABLE_NAME = "checkinpointdb";

		public static final String POINT_ID = "point_id";
		public static final String POINT_NAME = "point_name";
		public static final String POINT_TYPE = "point_type";
		public static final String POINT_INDEX = "point_index";
		public static final String POINT_START_TIME = "point_start_time";
		public static final String POINT_END_TIME = "point_end_time";
		public static final String POINT_MIDDLE_TIME = "point_middle_time";
		public static final String POINT_DESC = "point_desc";
		public static final String RULE_DESC = "rule_desc";

		public static final SQLiteTable TABLE = new JsonCacheTable(TABLE_NAME)
				.addColumn(POINT_ID, Column.DataType.TEXT)
				.addColumn(POINT_NAME, Column.DataType.TEXT)
				.addColumn(POINT_TYPE, Column.DataType.TEXT)
				.addColumn(POINT_INDEX, Column.DataType.TEXT)
				.addColumn(POINT_START_TIME, Column.DataType.TEXT)
				.addColumn(POINT_END_TIME, Column.DataType.TEXT)
				.addColumn(POINT_MIDDLE_TIME, Column.DataType.TEXT)
				.addColumn(POINT_DESC, Column.DataType.TEXT)
				.addColumn(RULE_DESC, Column.DataType.TEXT);
		
		/**
		 * Private so the holder cannot be instantiated.
		 */
		private PointDBInfo() {
		}
	}
}
