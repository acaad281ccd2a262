package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennonia.yzj.R;

/**
 * Loads a message's picture or an avatar into a view; an empty URL cancels any pending load and
 * puts back the view's placeholder.
 */
public final class ChatImageLoader {

    private ChatImageLoader() {
    }

    public static void load(ImageView view, String url) {
        if (view == null) return;
        if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) return;
        if (TextUtils.isEmpty(url)) {
            // Glide is set up first, so the view's own tag (the row's sender) is not read as its request.
            Glide.get(view.getContext());
            Glide.clear(view);
            view.setImageResource(view.getId() == R.id.im_avatar ? R.drawable.im_avatar_placeholder : R.drawable.im_image_placeholder);
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }
}
