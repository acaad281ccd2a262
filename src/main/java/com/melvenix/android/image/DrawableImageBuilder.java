package com.melvenix.android.image;

import com.bumptech.glide.a_2;

/**
 * Adds nothing over GenericImageBuilder beyond its own type.
 */
public class DrawableImageBuilder extends GenericImageBuilder {

    DrawableImageBuilder(a_2 glideBuilder) {
        super(glideBuilder);
    }
}
