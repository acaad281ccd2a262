package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zennonia.yzj.R;

/**
 * Row of the emoticon panel (gridview_custom_emotion: a custom emoticon).
 */
public class CustomEmotionHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;

    public CustomEmotionHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.ui_emotion_image);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
