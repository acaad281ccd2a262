package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** The host's loading indicator (cloudoffice.showCardNotify / clearCardNotify). */
public interface LoadingListener {
    void showLoading();

    void hideLoading();
}
