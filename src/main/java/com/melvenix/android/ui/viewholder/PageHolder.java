package com.melvenix.android.ui.viewholder;

import android.view.View;

import com.melvenix.android.ui.view.emotion.EmotionRecyclerView;
import com.zennonia.yzj.R;

/**
 * One page of the emoticon panel (emotion_item_layout: the emoticon grid).
 */
public class PageHolder {

    private final EmotionRecyclerView emotionRecyclerView;

    public PageHolder(View view) {
        emotionRecyclerView = (EmotionRecyclerView) view.findViewById(R.id.ui_emotion_page_grid);
    }

    public EmotionRecyclerView getEmotionRecyclerView() {
        return emotionRecyclerView;
    }
}
