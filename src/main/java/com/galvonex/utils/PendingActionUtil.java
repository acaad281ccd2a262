package com.galvonex.utils;

/**
 * One action queued until the user has signed in (e.g. joining a team from a link): it runs once,
 * after the new session is stored.
 */
public final class PendingActionUtil {

    private static Runnable pending;

    private PendingActionUtil() {
    }

    public static synchronized void setPendingAction(Runnable action) {
        pending = action;
    }

    public static synchronized boolean hasPendingAction() {
        return pending != null;
    }

    /** Runs the queued action and forgets it. */
    public static void runPendingAction() {
        Runnable action;
        synchronized (PendingActionUtil.class) {
            action = pending;
            pending = null;
        }
        if (action != null) {
            action.run();
        }
    }
}
