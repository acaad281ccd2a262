package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the operations of one web view that wait for activity results and hands each result to them.
 */
public class ActivityResultModel {
    private final List<ActivityResultListener> listeners = new ArrayList<>();

    public synchronized void addActivityResultListener(ActivityResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeActivityResultListener(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    /** Offers the result to each listener until one takes it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ActivityResultListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ActivityResultListener listener : copy) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void release() {
        listeners.clear();
    }
}
