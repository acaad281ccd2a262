package com.dornemex.xuntong.lightapp.runtime.web;

/** Told when the light app screen's page starts and finishes loading. */
public interface PageLoadListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
