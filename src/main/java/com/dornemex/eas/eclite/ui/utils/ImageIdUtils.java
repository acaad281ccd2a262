package com.dornemex.eas.eclite.ui.utils;

/**
 * The id of an image from its URL, used as its cache key (see PhotoUtils).
 */
public final class ImageIdUtils {

    private ImageIdUtils() {
    }

    public static String getImageId(String url) {
        return PhotoUtils.getPhotoId(url);
    }
}
