package com.melvenix.android.ui.view.emotion;

import android.view.View;

import com.melvenix.android.data.item.EmotionItem;

/**
 * A tap on an emoticon of the panel: its grid cell, its category type (0 character, 1 custom,
 * 2 GIF), its place on the page and the emoticon.
 */
public interface EmotionClickListener {
    void onClick(View view, int type, int position, EmotionItem emotion);
}
