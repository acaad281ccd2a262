package com.galvonex.accessibilitysdk.receiver;

import com.galvonex.accessibilitysdk.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the accessibility service's "finished" broadcast on to the registered listeners.
 */
public final class AccessibilityFinisher {

    private static final AccessibilityFinisher INSTANCE = new AccessibilityFinisher();

    private final List<PermissionListener> listeners = new ArrayList<>();

    private AccessibilityFinisher() {
    }

    public static AccessibilityFinisher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(PermissionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(PermissionListener listener) {
        listeners.remove(listener);
    }

    public void finish() {
        List<PermissionListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (PermissionListener listener : copy) {
            listener.onEventFinish();
        }
    }
}
