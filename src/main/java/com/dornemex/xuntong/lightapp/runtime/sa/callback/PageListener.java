package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** A light app screen that decides whether the back key may leave the page. */
public interface PageListener {
    boolean isBackEnabled();
}
