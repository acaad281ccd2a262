/*
 * Wraps a Glide BitmapTypeRequest. The two setter overrides delegate to withStrategy and withSize,
 * which apply the setting through ImageBuilder and return this typed as GenericImageBuilder, so
 * chained calls keep the subclass type.
 */
package com.melvenix.android.image;

import com.bumptech.glide.BitmapTypeRequest;

public class GenericImageBuilder extends ImageBuilder {

    private BitmapTypeRequest<?> glideBuilder;

    GenericImageBuilder(BitmapTypeRequest<?> glideBuilder) {
        super(glideBuilder);
        this.glideBuilder = glideBuilder;
    }

    @Override
    public ImageBuilder setDiskCacheStrategy(Strategy strategy) {
        return withStrategy(strategy);
    }

    public GenericImageBuilder withStrategy(Strategy strategy) {
        // Calls super because setDiskCacheStrategy is overridden to come back here; calling it
        // directly would recurse without end.
        super.setDiskCacheStrategy(strategy);
        return this;
    }

    @Override
    public ImageBuilder setOverrideSize(int size) {
        return withSize(size);
    }

    public GenericImageBuilder withSize(int size) {
        super.setOverrideSize(size);
        return this;
    }
}
