package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.content.Context;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.ShareReceiverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the operations of one web view that wait for an intent (share results) and hands
 * each intent that reaches the host to them.
 */
public class IntentHandlerModel {
    private final List<ShareReceiverListener> listeners = new ArrayList<>();

    public synchronized void registerReceiverListener(ShareReceiverListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterReceiverListener(ShareReceiverListener listener) {
        listeners.remove(listener);
    }

    public void handleIntent(Context context, Intent intent) {
        List<ShareReceiverListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ShareReceiverListener listener : copy) {
            listener.onReceive(context, intent);
        }
    }

    public synchronized void release() {
        listeners.clear();
    }
}
