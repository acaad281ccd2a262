package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a message's picture or an avatar into a view; an empty URL leaves the view's placeholder.
 */
public final class ChatImageLoader {

    private ChatImageLoader() {
    }

    public static void load(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) return;
        Glide.with(view.getContext()).load(url).into(view);
    }
}
