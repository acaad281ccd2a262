package com.melvenix.android.ui.homemain.menu;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import java.util.List;

/**
 * The home screen's bottom tabs (one grid cell each): icon, title, selection and unread badge.
 * Taps go to the TabListener: a tap on another tab selects it, a tap on the selected tab reselects
 * it, a long press is reported as such.
 */
public class TabMenuAdapter extends BaseAdapter {

    public interface TabListener {
        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabLongPress(int index);
    }

    /** Badges above this show as "99+". */
    static final int MAX_BADGE = 99;

    private final Context context;
    private final List<TabMenuItem> items;
    private final SparseIntArray badges = new SparseIntArray();
    private TabListener tabListener;
    private int currentIndex = 0;

    public TabMenuAdapter(Context context, List<TabMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setSelectedIndex(int index) {
        currentIndex = index;
        notifyDataSetChanged();
    }

    /** Position of the first tab of this kind, or -1. */
    public int indexOf(MenuType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).menuType == type) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasMenu(MenuType type) {
        return indexOf(type) >= 0;
    }

    /**
     * Unread count on the tab at index: 0 hides it, a negative count shows a dot without a number;
     * an index outside the tabs is ignored.
     */
    public void setBadge(int index, long count) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        badges.put(index, (int) Math.max(-1, Math.min(count, Integer.MAX_VALUE)));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TabMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ui_item_tab_menu, parent, false);
        TabMenuItem item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.ui_tab_icon);
        TextView title = (TextView) view.findViewById(R.id.ui_tab_title);
        TextView badge = (TextView) view.findViewById(R.id.ui_tab_badge);
        if (item.iconRes != 0) {
            icon.setImageResource(item.iconRes);
        }
        title.setText(item.title);
        boolean selected = position == currentIndex;
        view.setSelected(selected);
        title.setSelected(selected);
        icon.setSelected(selected);
        int count = badges.get(position, 0);
        badge.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
        badge.setText(count < 0 ? "" : count > MAX_BADGE ? MAX_BADGE + "+" : String.valueOf(count));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener == null) {
                    return;
                }
                if (position == currentIndex) {
                    tabListener.onTabReselected(position);
                } else {
                    tabListener.onTabSelected(position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabLongPress(position);
                }
                return true;
            }
        });
        return view;
    }
}
