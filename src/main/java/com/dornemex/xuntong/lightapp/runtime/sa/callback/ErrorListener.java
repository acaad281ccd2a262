package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** Told when the main page fails to load (network error or HTTP 4xx/5xx). */
public interface ErrorListener {
    void onReceivedError(int errorCode, String failingUrl);
}
