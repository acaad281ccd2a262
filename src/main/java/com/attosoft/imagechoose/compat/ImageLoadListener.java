package com.attosoft.imagechoose.compat;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程回调
 */
public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed(String imageUri, View view);
}
