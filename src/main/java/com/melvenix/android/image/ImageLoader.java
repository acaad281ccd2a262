/*
 * Wraps Glide for image loading. Each load method starts a Glide request from the stored Context,
 * saves it in the request field, which the next call overwrites, and wraps it in a new
 * DrawableRequestFactory.
 */
package com.melvenix.android.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

public class ImageLoader {
    private Context mContext;
    private DrawableTypeRequest<?> request;

    public ImageLoader(Context context) {
        mContext = context;
    }

    public DrawableRequestFactory loadUrl(String readUrl) {
        request = Glide.with(mContext).load(readUrl);
        return new DrawableRequestFactory(request);
    }

    /**
     * Same as loadUrl.
     */
    public DrawableRequestFactory load(String readUrl) {
        return loadUrl(readUrl);
    }

    public DrawableRequestFactory loadResId(Integer resId) {
        request = Glide.with(mContext).load(resId);
        return new DrawableRequestFactory(request);

    }

}
