package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices, each a (string resource id, icon resource id or 0) pair. A tap closes the
 * dialog and tells the listener the position and the string resource id of the choice.
 */
public class ChooserDialog extends Dialog {

    public interface ItemClickListener {
        void onItemClick(int position, int eleResId);
    }

    private final List<Pair<Integer, Integer>> items = new ArrayList<Pair<Integer, Integer>>();
    private ItemClickListener listener;
    private ChoiceAdapter adapter;

    public ChooserDialog(Context context) {
        super(context);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Pair<Integer, Integer>> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(getContext());
        adapter = new ChoiceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position, items.get(position).first);
                }
            }
        });
        setContentView(listView);
    }

    private class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Pair<Integer, Integer> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            Pair<Integer, Integer> item = items.get(position);
            row.setText(item.first);
            int icon = item.second == null ? 0 : item.second;
            row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            return row;
        }
    }
}
