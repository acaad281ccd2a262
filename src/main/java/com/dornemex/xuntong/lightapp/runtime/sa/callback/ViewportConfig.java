package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** Lets an operation turn off the wide viewport of the web view (disableUseWideViewPort). */
public interface ViewportConfig {
    void disableWideViewPort();
}
