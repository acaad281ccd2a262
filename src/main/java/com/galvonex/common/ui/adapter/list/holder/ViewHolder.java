package com.galvonex.common.ui.adapter.list.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * A list row's view and a cache of the child views looked up in it by id.
 */
public class ViewHolder {

    private final View contentView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    /** The child with this id (looked up once), or null. */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = contentView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }
}
