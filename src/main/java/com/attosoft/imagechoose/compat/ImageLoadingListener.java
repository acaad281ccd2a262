package com.attosoft.imagechoose.compat;

import android.view.View;

/**
 * 图片加载开始与完成回调
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view);
}
