package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header and footer views of a RecyclerView whose adapter is a FileAdapter; other adapters are
 * left alone.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        FileAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.setFooterView(view);
        }
    }

    public static void addFooterView(RecyclerView recyclerView, View view) {
        FileAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.addFooterView(view);
        }
    }

    public static void addHeaderView(RecyclerView recyclerView, View view) {
        FileAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.addHeaderView(view);
        }
    }

    private static FileAdapter wrapper(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof FileAdapter)) {
            return null;
        }
        return (FileAdapter) recyclerView.getAdapter();
    }
}
