package com.melvenix.android.base;

/**
 * A screen's presenter; start() is called when its view is ready.
 */
public interface BasePresenter<V> {
    void start();
}
