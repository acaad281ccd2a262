package com.melvenix.android.service;

/**
 * A worker thread that can be told to stop: run() checks isCancelled() and returns once it is set.
 */
public class CancellableThread extends Thread {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
