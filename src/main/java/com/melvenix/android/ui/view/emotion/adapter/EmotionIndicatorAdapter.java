/*
 * Shows a row of page dots: setCount sets how many dots appear and setSelectedIndex picks the one
 * drawn with the pressed image, while every other dot uses the normal image. Neither setter
 * notifies the RecyclerView, so callers call notifyDataSetChanged after changing them.
 */
package com.melvenix.android.ui.view.emotion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.viewholder.IndicatorHolder;

public class EmotionIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts on the first page, so dot 0 is highlighted until a page change moves it.
     */
    private int selectedIndex = 0;

    private int mCount = 0;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndicatorHolder indicatorHolder = (IndicatorHolder) holder;
        // Only the dot whose position equals selectedIndex gets the pressed drawable; an index
        // outside 0..mCount-1 leaves every dot normal.
        if (position == selectedIndex) {
            indicatorHolder.getImageView().setImageResource(R.drawable.message_btn_display_press);
        } else {
            indicatorHolder.getImageView().setImageResource(R.drawable.message_btn_display_normal);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.emotion_indicator_item_layout, null);
        return new IndicatorHolder(view);
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
