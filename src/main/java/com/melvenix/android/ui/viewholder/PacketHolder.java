package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvenix.android.ui.view.NoScrollViewPager;
import com.zennonia.yzj.R;

/**
 * One category of the emoticon panel (emotion_packet_item_layout: its pages and the page dots).
 */
public class PacketHolder {

    private final NoScrollViewPager viewPager;
    private final RecyclerView indicatorRecyclerView;

    public PacketHolder(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.ui_emotion_packet_pager);
        indicatorRecyclerView = (RecyclerView) view.findViewById(R.id.ui_emotion_packet_indicator);
    }

    public NoScrollViewPager getViewPager() {
        return viewPager;
    }

    public RecyclerView getIndicatorRecyclerView() {
        return indicatorRecyclerView;
    }
}
