package com.melvenix.android.image;

import com.bumptech.glide.d_2;

public class DrawableRequestFactory extends BitmapImageBuilder {

    private d_2 bitmapRequest;

    public DrawableRequestFactory(d_2 bitmapRequest) {
        super(bitmapRequest);
        this.bitmapRequest = bitmapRequest;
    }

    /**
     * Each call derives a fresh builder from the same bitmap request.
     */
    public DrawableImageBuilder createImageBuilder() {
        return new DrawableImageBuilder(bitmapRequest.ej());
    }
}
