package com.melvenix.android.dao;

import android.content.ContentValues;

import com.melvenix.android.util.ContextUtils;

import java.util.List;

/**
 * The outside (external) friends' person rows in melvenix.db, written through MelvenixProvider's
 * out_person table so loaders watching it refresh.
 */
public final class ExtPersonDao {

    private static final ExtPersonDao INSTANCE = new ExtPersonDao();

    public static ExtPersonDao getInstance() {
        return INSTANCE;
    }

    private ExtPersonDao() {
    }

    /** Inserts the rows in one go; returns how many went in. */
    public int bulkInsert(List<ContentValues> values) {
        if (values == null || values.isEmpty()) {
            return 0;
        }
        return ContextUtils.getContext().getContentResolver()
                .bulkInsert(MelvenixProvider.outPersonUri, values.toArray(new ContentValues[0]));
    }
}
