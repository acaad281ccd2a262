package com.melvenix.android.dao;

import android.content.Context;

import com.melvenix.android.config.RuntimeState;

/**
 * A provider-backed DAO whose rows belong to the current network (mNetwork); the item-level
 * operations it does not need are no-ops that report nothing changed.
 */
public abstract class NetworkDao<T> extends BaseDao<T> {

    protected String mNetwork;

    public NetworkDao(Context context) {
        super(context);
        mNetwork = RuntimeState.getNetwork();
    }

    @Override
    public int update(T t) {
        return 0;
    }

    @Override
    public int deleteMore(int count) {
        return 0;
    }

    @Override
    public int delelteItem(T t) {
        return 0;
    }

    @Override
    public T query(String id) {
        return null;
    }
}
