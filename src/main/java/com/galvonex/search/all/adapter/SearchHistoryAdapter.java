package com.galvonex.search.all.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.search.entity.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Earlier search keywords as tappable chips; a tapped chip carries its keyword as the
 * R.id.search_history_item tag.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    public interface HistoryClickListener {
        void onHistoryClick(View view);
    }

    private final List<SearchFilter> items = new ArrayList<SearchFilter>();
    private HistoryClickListener listener;

    public void setOnHistoryClickListener(HistoryClickListener listener) {
        this.listener = listener;
    }

    public void setHistoryItems(List<SearchFilter> historyItems) {
        items.clear();
        if (historyItems != null) {
            items.addAll(historyItems);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String keyWord = items.get(position).keyWord;
        holder.text.setText(keyWord);
        holder.text.setTag(R.id.search_history_item, keyWord);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
