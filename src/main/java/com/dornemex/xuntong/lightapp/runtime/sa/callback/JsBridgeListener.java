package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** Load progress and title of the page in a bridge web view. */
public interface JsBridgeListener {
    void onProgressChanged(int progress);

    void onReceivedTitle(String title);
}
