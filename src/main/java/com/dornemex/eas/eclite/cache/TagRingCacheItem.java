/*
 * Maps each tagId to a calendarId in a small SQLite table, using static methods on the writable
 * database from StoreManager. update replaces the calendarId of an existing tag or adds a row for
 * a new one, getCalendarIdByTagId reads it back, and deleteByTagId and deleteMore remove rows.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;

public class TagRingCacheItem extends Store {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getCreateSQL() {
		return "CREATE TABLE TagRingCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT,tagId VARCHAR ,calendarId VARCHAR )";
	}
	
	@Override
	public String getPostCreatSQL() {
		return "CREATE INDEX TagRingCacheItemGI ON TagRingCacheItem (tagId);";
	}
	
	/**按tagId删除*/
	public static void deleteByTagId(String tagId) {
		StoreManager.getWritableDatabase().delete("TagRingCacheItem", "tagId=?", new String[] { tagId });
	}
	
	/**
	 * 按tagId分组、按_id升序取前most条 <br>
	 * 若恰好取满most条，删除_id大于最后一条_id的所有记录 <br>
	 * <p> */
	public static int deleteMore(int most) {
		if (most < 1) {return 0;}
		// Grouping by tagId gives one _id per tag; if most=3 and ids 2, 5 and 9 come back, every
		// row with _id above 9 is deleted.
		String querySql = "select _id from TagRingCacheItem group by tagId order by _id asc limit "+most;
		String deleteIds = null;
		Cursor cur = StoreManager.getWritableDatabase().rawQuery(querySql, null);
		if (cur != null) {
			// When fewer rows than most come back, nothing is trimmed and 0 is returned.
			if (cur.getCount()== most && cur.moveToLast()) {
				deleteIds = cur.getString(0);
			}
			cur.close();
		}
		if (deleteIds != null) {
			return StoreManager.getWritableDatabase().delete("TagRingCacheItem", "_id>?",
					new String[] { deleteIds });
		} else { 
			return 0;
		}
		
	}
	
	public static final TagRingCacheItem DUMY = new TagRingCacheItem();

	public static String getCalendarIdByTagId(String tagId) {
		String calendarId = null;
		Cursor cur = StoreManager.getWritableDatabase().query("TagRingCacheItem", null, "tagId=?", new String[] { tagId }, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				// Only the first matching row is read; null is returned when the tag has no row.
				calendarId = cur.getString(cur.getColumnIndex("calendarId"));
			}
			cur.close();
		}
		return calendarId;
	}
	
	
	/**更新或插入*/
	public static int update(String tagId, String calendarId) {
		ContentValues values = new ContentValues();
		values.put("tagId", tagId);
		values.put("calendarId", calendarId);
		// Returns the number of rows updated, or, when none match, the row id from insert cast to
		// int.
		int r = StoreManager.getWritableDatabase().update("TagRingCacheItem", values, "tagId=?", new String[] { tagId });
		if (r > 0) {
			return r;
		} else {
			long id = StoreManager.getWritableDatabase().insert("TagRingCacheItem",  "", values);
			return (int) id;
		}
	}
}
