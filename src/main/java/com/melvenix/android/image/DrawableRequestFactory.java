/*
 * Adds createImageBuilder to the drawable-request builder. It turns the same wrapped request into
 * a bitmap request and wraps that in a DrawableImageBuilder.
 */
package com.melvenix.android.image;

import com.bumptech.glide.DrawableTypeRequest;

public class DrawableRequestFactory extends BitmapImageBuilder {

    private DrawableTypeRequest<?> bitmapRequest;

    public DrawableRequestFactory(DrawableTypeRequest<?> bitmapRequest) {
        super(bitmapRequest);
        this.bitmapRequest = bitmapRequest;
    }

    public DrawableImageBuilder createImageBuilder() {
        // Each call makes a new DrawableImageBuilder around a fresh asBitmap request.
        return new DrawableImageBuilder(bitmapRequest.asBitmap());
    }
}
