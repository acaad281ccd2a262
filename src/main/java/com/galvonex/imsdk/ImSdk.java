package com.galvonex.imsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-side entry of pushed commands: the IM service hands each command to pushCallback, and every
 * registered observer that accepts the command name gets it with its JSON message.
 */
public class ImSdk {

    /** Receives the pushed commands it accepts. */
    public abstract static class CmdObserver {
        public abstract boolean accept(String cmd);

        public abstract void onCommand(String cmd, String message);
    }

    private static final ImSdk instance = new ImSdk();

    private final List<CmdObserver> observers = new CopyOnWriteArrayList<>();

    /** Given to the IM service (IMServiceProxy.pushCallback); runs on the binder thread. */
    public final PushCallback pushCallback = new PushCallback.Stub() {
        @Override
        public void onPush(String cmd, String message) {
            dispatchCommand(cmd, message);
        }
    };

    public static ImSdk getInstance() {
        return instance;
    }

    public void registerCmdObserver(CmdObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void unregisterCmdObserver(CmdObserver observer) {
        observers.remove(observer);
    }

    /** Hands the command to each observer that accepts it, in registration order. */
    public void dispatchCommand(String cmd, String message) {
        if (cmd == null) return;
        for (CmdObserver observer : observers) {
            if (observer.accept(cmd)) {
                observer.onCommand(cmd, message);
            }
        }
    }
}
