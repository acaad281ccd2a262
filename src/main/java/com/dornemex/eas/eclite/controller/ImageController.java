package com.dornemex.eas.eclite.controller;

import android.graphics.Point;

/**
 * Sizes in which chat images are fetched and cached, and the description of one chat image.
 */
public class ImageController {

    public static final Point SMALL_IMAGE_SIZE = new Point(200, 200);
    public static final Point BIG_IMAGE_SIZE = new Point(800, 800);

    public static class Image {
        public String msgId;
        public int isGif;
        public int width;
        public int height;
    }
}
