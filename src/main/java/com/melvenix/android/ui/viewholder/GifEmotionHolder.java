package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * Row of the emoticon panel (gridview_gif_expression: an animated emoticon with its name).
 */
public class GifEmotionHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final TextView textView;

    public GifEmotionHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.ui_emotion_image);
        textView = (TextView) itemView.findViewById(R.id.ui_emotion_name);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
