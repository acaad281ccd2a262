/*
 * Gives the GenericImageBuilder made by DrawableRequestFactory its own type, with no added
 * behaviour.
 */
package com.melvenix.android.image;

import com.bumptech.glide.BitmapTypeRequest;

public class DrawableImageBuilder extends GenericImageBuilder {

    DrawableImageBuilder(BitmapTypeRequest<?> glideBuilder) {
        super(glideBuilder);
    }
}
