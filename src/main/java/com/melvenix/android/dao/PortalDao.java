package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.mapper.PortalModelMapper;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app center's cached apps (table AppCenter through MelvenixProvider), one list per category
 * in the current network; each row keeps the app's JSON under its app id. deleteMore trims
 * nothing.
 */
public class PortalDao extends BaseDao<PortalModel> {

    public static final class PortalTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable("AppCenter");
    }

    private final String mNetwork = com.melvenix.android.config.RuntimeState.getNetwork();

    public PortalDao(Context context, String category) {
        super(context, category);
    }

    @Override
    protected Uri getContentUri() {
        return MelvenixProvider.appCenterUri;
    }

    private ContentValues toValues(PortalModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getAppId());
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("json", model.toJson());
        return values;
    }

    private static final String BY_ID = "network=? AND category=? AND id=?";

    /** Updates the app's row, or adds it when the list does not have it. */
    public void updateModel(PortalModel model) {
        ContentValues values = toValues(model);
        if (update(values, BY_ID, new String[]{mNetwork, mCategory, model.getAppId()}) == 0) {
            insert(values);
        }
    }

    @Override
    public int update(PortalModel model) {
        return update(toValues(model), BY_ID, new String[]{mNetwork, mCategory, model.getAppId()});
    }

    public PortalModel findById(String appId) {
        Cursor c = query(null, BY_ID, new String[]{mNetwork, mCategory, appId}, null);
        try {
            return c != null && c.moveToFirst() ? PortalModelMapper.fromCursor(c) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public int deleteMore(int count) {
        return 0;
    }

    @Override
    public PortalModel query(String id) {
        return findById(id);
    }

    @Override
    public void bulkInsert(List<PortalModel> list) {
        List<ContentValues> values = new ArrayList<>();
        for (PortalModel m : list) {
            values.add(toValues(m));
        }
        bulkInsert(values.toArray(new ContentValues[values.size()]));
    }

    /** Removes this category's apps. */
    public int clear() {
        return delete("network=? AND category=?", new String[]{mNetwork, mCategory});
    }

    @Override
    public int deleteAll() {
        return clear();
    }

    @Override
    public int delelteItem(PortalModel model) {
        return delete(BY_ID, new String[]{mNetwork, mCategory, model.getAppId()});
    }

    @Override
    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(), getContentUri(), null, "network=? AND category=?",
                new String[]{mNetwork, mCategory}, null);
    }
}
