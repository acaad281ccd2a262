package com.melvenix.android.util;

/**
 * Keeps a push message that was tapped before the app was ready, until the start screen hands it
 * on to home.
 */
public final class PendingPushStore {

    private static final PendingPushStore INSTANCE = new PendingPushStore();

    private Object pending;

    public static PendingPushStore getInstance() {
        return INSTANCE;
    }

    private PendingPushStore() {
    }

    public synchronized void setPending(Object pushMessage) {
        this.pending = pushMessage;
    }

    public synchronized Object getPending() {
        return pending;
    }

    public synchronized void clear() {
        pending = null;
    }
}
