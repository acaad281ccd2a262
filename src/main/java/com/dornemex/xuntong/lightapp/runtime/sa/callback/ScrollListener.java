package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** Page load and scroll progress of a bridge web view. */
public interface ScrollListener {
    void onScrollChanged(int scrollY, int l, int t, int oldl, int oldt);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onUpdateVisitedHistory(String url, boolean isReload);
}
