package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** runtime.jsReady: the page's bridge script is ready. */
public interface BackCallback {
    void onBack();
}
