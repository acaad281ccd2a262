/*
 * Gives empty onLoadingStarted and onLoadingComplete bodies so abstract subclasses override only
 * the callbacks they need.
 */
package com.melvenix.android.image;

import android.view.View;

import com.attosoft.imagechoose.compat.ImageLoadingListener;

public abstract class SimpleImageLoadingListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view) {

    }

}
