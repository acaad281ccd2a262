/*
 * Decoder factory that opens a new BitmapRegionDecoder on its fixed file path each time made() is
 * called, with isShareable set to false.
 */
package ru.truba.touchgallery.util;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 *          文件路径加载器
 */

public class PathRegionDecoder implements com.shizhefei.view.largeimage.factory.BitmapDecoderFactory {

    private String path;

    public PathRegionDecoder(String path) {
        this.path = path;
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }
}
