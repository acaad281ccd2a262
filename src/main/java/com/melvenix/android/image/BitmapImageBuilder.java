/*
 * Wraps a Glide DrawableTypeRequest so load options can be chained while calls keep returning
 * BitmapImageBuilder. The two setter overrides delegate to withStrategy and withSize. Those apply
 * the setting through ImageBuilder and return this. So both the base-typed and the subclass-typed
 * calls reach the same wrapped request. placeholder and applyBitmapTransform call the request
 * directly.
 */
package com.melvenix.android.image;

import android.graphics.Bitmap;

import com.bumptech.glide.DrawableTypeRequest;

public class BitmapImageBuilder extends ImageBuilder {

    /**
     * The same request the base class holds, kept with its DrawableTypeRequest type so
     * bitmapTransform and placeholder can be called on it.
     */
    private DrawableTypeRequest<?> bitmapBuilder;

    BitmapImageBuilder(DrawableTypeRequest<?> bitmapBuilder) {
        super(bitmapBuilder);
        this.bitmapBuilder = bitmapBuilder;
    }

    @Override
    public ImageBuilder setDiskCacheStrategy(Strategy strategy) {
        return withStrategy(strategy);
    }

    public BitmapImageBuilder withStrategy(Strategy strategy) {
        // Must call super: a plain setDiskCacheStrategy call would hit the override above and loop
        // back into withStrategy forever.
        super.setDiskCacheStrategy(strategy);
        return this;
    }

    @Override
    public ImageBuilder setOverrideSize(int size) {
        return withSize(size);
    }

    public BitmapImageBuilder strategy(Strategy strategy) {
        return withStrategy(strategy);
    }

    public BitmapImageBuilder withSize(int size) {
        // Must call super for the same reason: setOverrideSize is overridden to come back here.
        super.setOverrideSize(size);
        return this;
    }

    /**
     * Passes the given bitmap transformations on to the wrapped request.
     *
     * @param transformations the transform array
     * @return this {@link BitmapImageBuilder} instance
     */
    public BitmapImageBuilder placeholder(int resId) {
        this.bitmapBuilder.placeholder(resId);
        return this;
    }

    public BitmapImageBuilder applyBitmapTransform(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        this.bitmapBuilder.bitmapTransform(transformations);
        return this;
    }
}
