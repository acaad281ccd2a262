package com.galvonex.common.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvonex.common.ui.adapter.list.holder.ViewHolder;

import java.util.List;

/**
 * A list adapter whose rows all use one layout: a row is built once (onHolderViewCreated) and
 * bound for each item (bindPerson). The data list is shared with the caller.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutRes;
    protected final List<T> mData;

    public BaseListAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.mData = data;
    }

    /** A new row: find and set up what stays the same for every item. */
    public void onHolderViewCreated(ViewHolder holder, View contentView) {
    }

    /** Fills the row with the item at position. */
    protected abstract void bindPerson(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            onHolderViewCreated(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindPerson(holder, mData.get(position), position);
        return convertView;
    }
}
