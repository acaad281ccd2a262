package com.dornemex.xuntong.lightapp.runtime.sa.webview;

import android.content.Context;
import android.content.Intent;

/**
 * An operation waiting for an intent (a share result) delivered to the web view's host.
 */
public interface ShareReceiverListener {
    void onReceive(Context context, Intent intent);
}
