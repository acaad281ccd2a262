/* Stand-in for the decoder factory of com.shizhefei LargeImageView (not served here): what the large-image view asks for a region decoder. */
package com.shizhefei.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;
}
