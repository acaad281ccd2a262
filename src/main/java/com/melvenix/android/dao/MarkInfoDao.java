/*
 * Persists MarkInfo tags for one category, keyed by tagId, through BaseDao's update, delete, query
 * and bulk insert helpers. bulkInsert works as an upsert: each mark first gets its calendarId
 * looked up, then updateMark is tried, and only marks that updated no row are gathered into a
 * single bulk insert. Reads return one mark by tagId or a CursorLoader that shows one row per tag,
 * newest update first. deleteMore trims the stored tags down to a requested count. The generic
 * Object overrides cast to MarkInfo and delegate to the typed methods.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.domain.MarkInfo;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;

import java.util.ArrayList;
import java.util.List;

public class MarkInfoDao extends BaseDao {
    public MarkInfoDao(Context context, String category) {
        super(context, category);
    }

    private ContentValues toValues(MarkInfo data) {
        ContentValues values = new ContentValues();

        values.put("tagId", data.tagId);
        values.put("category", mCategory);
        values.put("title", data.title);
        values.put("titleDesc", data.titleDesc);
        values.put("headUrl", data.headUrl);
        // Without media these six columns are left out, so an update keeps their stored values
        // instead of clearing them.
        if (data.media != null) {
            values.put("type", data.media.type);
            values.put("text", data.media.text);
            values.put("imgUrl", data.media.imgUrl);
            values.put("icon", data.media.icon);
            values.put("header", data.media.header);
            values.put("uri", data.media.uri);
        }
        values.put("createTime", data.createTime);
        values.put("updateTime", data.updateTime);
        values.put("calendarId", data.calendarId);
        return values;
    }

    /**
     * The returned row count is what bulkInsert reads: 0 means no row with this category and tagId
     * exists yet.
     */
    public int updateMark(MarkInfo action) {
        return update(toValues(action), "category=? AND tagId=?", new String[]{
                mCategory, action.tagId});
    }

    @Override
    public void bulkInsert(List items) {
        // The cast is unchecked, so a list holding anything other than MarkInfo fails with
        // ClassCastException inside the loop.
        List<MarkInfo> data = (List<MarkInfo>) items;
        List<ContentValues> insertItems = new ArrayList<ContentValues>();
        for (MarkInfo action : data) {
            // calendarId is written onto the caller's object before conversion, so the passed
            // marks are changed as a side effect.
            action.calendarId = TagRingCacheItem.getCalendarIdByTagId(action.tagId);
            ContentValues value = toValues(action);
            // For example, with three marks of which two are already stored, two updates succeed
            // and only one row goes to the bulk insert.
            if (updateMark(action) == 0) {
                insertItems.add(value);
            }
        }
        // The ContentValues[] argument selects BaseDao's array overload, not this method; the
        // array is empty when every mark was updated.
        bulkInsert(insertItems.toArray(new ContentValues[insertItems.size()]));
    }

    public int deleteMark(MarkInfo mark) {
        return delete("category=? AND tagId=? ", new String[]{mCategory,
                mark.tagId});
    }

    public MarkInfo findMarkByTagId(String tagId) {
        MarkInfo mark = null;
        Cursor cursor = query(null, "category=? AND tagId= ?",
                new String[]{mCategory, tagId}, null);
        if (cursor != null && cursor.moveToFirst()) {
            mark = MarkInfo.fromCursor(cursor);
        }
        if (cursor != null)
            cursor.close();
        return mark;
    }

    @Override
    public int delelteItem(Object object) {
        return deleteMark((MarkInfo) object);
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDatabase.DBLock) {
            int row = delete("category=? ", new String[]{mCategory});
            return row;
        }
    }

    @Override
    public int deleteMore(int keepCount) {
        // A keepCount of 0 or less deletes nothing.
        if (keepCount < 1) {
            return 0;
        }

        // Keeps the first keepCount tags and deletes the rows after the last kept _id
        int deleteCount = 0;
        // One row per distinct tagId, ordered by _id ascending and limited to keepCount; for
        // example, with keepCount 20 and 25 tags stored, 20 rows come back and the last one's _id
        // becomes the cutoff.
        String gotSql = "select _id from TagCacheItem where category=? group by tagId order by _id asc limit "
                + keepCount;
        String maxId = null;
        synchronized (MelvenixDatabase.DBLock) {
            Cursor gotCursor = StoreManager.getWritableDatabase().rawQuery(gotSql, new String[]{mCategory});
            if (gotCursor != null) {
                // Fewer rows than keepCount means there is nothing to trim, so maxId stays null
                // and the delete is skipped.
                if (gotCursor.getCount() == keepCount && gotCursor.moveToLast()) {
                    maxId = gotCursor.getString(0);
                }
                gotCursor.close();
            }

            if (null != maxId) {
                deleteCount = delete("category=? AND _id>?", new String[]{
                        mCategory, maxId});
            }
        }
        return deleteCount;
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.xtTagUri;
    }

    @Override
    public CursorLoader getCursorLoader() {
        // The subquery takes the smallest _id of each tagId, so a tag stored more than once
        // appears once. The category argument is bound twice, once for the outer placeholder and
        // once for the inner one, and rows are sorted by updateTime descending.
        CursorLoader cursorLoader = new CursorLoader(getContext(),
                getContentUri(), null,
                "category=? AND _id in "
                        + "(select min(_id) from TagCacheItem where category=?  group by tagId)",
                new String[]{mCategory, mCategory}, "updateTime desc ");
        return cursorLoader;
    }

    @Override
    public Object query(String id) {
        return findMarkByTagId(id);
    }

    @Override
    public int update(Object object) {
        return updateMark((MarkInfo) object);
    }
}
