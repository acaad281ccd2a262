package com.galvonex.todonoticenew.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.todonoticenew.data.TodoNoticeItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows of a to-do list: title (bold while unread), text, and the item's buttons.
 */
public class TodoNoticeAdapter extends BaseAdapter {
    private final Context context;
    private final String category;
    private final int showType;
    private final List<TodoNoticeItem> items = new ArrayList<>();
    private TodoNoticeItemListener listener;

    public TodoNoticeAdapter(Context context, String category, int showType) {
        this.context = context;
        this.category = category;
        this.showType = showType;
    }

    public void setListener(TodoNoticeItemListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Appends a page; an item already listed (same todosourceid) is replaced in place. */
    public void addItems(LinkedHashMap<String, TodoNoticeItem> page) {
        for (TodoNoticeItem item : page.values()) {
            int index = indexOf(item.todosourceid);
            if (index >= 0) {
                items.set(index, item);
            } else {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(String todosourceid) {
        int index = indexOf(todosourceid);
        if (index >= 0) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    private int indexOf(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).todosourceid != null && items.get(i).todosourceid.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item at position, or null past either end (the footer row). */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.todo_notice_item, parent, false);
        final TodoNoticeItem item = items.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_todo_title);
        TextView content = (TextView) view.findViewById(R.id.tv_todo_content);
        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.ll_todo_buttons);
        title.setText(item.title);
        title.setTypeface(null, item.read == 0 && showType == 0 ? Typeface.BOLD : Typeface.NORMAL);
        content.setText(item.content);
        buttons.removeAllViews();
        if (item.buttonInfo != null && showType == 0) {
            for (int i = 0; i < item.buttonInfo.btnParamList.size(); i++) {
                final int btnIndex = i;
                final TodoNoticeItem.BtnParam param = item.buttonInfo.btnParamList.get(i);
                Button button = new Button(context);
                button.setText(param.btnText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onButtonClick(position, btnIndex, item.deal, fullUrl(param.btnUrl, item));
                        }
                    }
                });
                buttons.addView(button);
            }
        }
        return view;
    }

    /** The button URL with the item's id and action parameter added. */
    static String fullUrl(String url, TodoNoticeItem item) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "todosourceid=" + item.todosourceid
                + (item.actionParam == null || item.actionParam.isEmpty() ? "" : "&" + item.actionParam);
    }
}
