package com.galvonex.imsdk.push;

import android.os.RemoteException;
import android.util.Log;

import com.galvonex.imsdk.PushCallback;
import com.galvonex.imsdk.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Push side of the IM service: holds the open token, the subscribed commands and the app's
 * callback, and the link that carries pushes. A pushed command reaches the callback when nothing
 * is subscribed or its command is subscribed; one that comes before the callback is given (the
 * link can be up before the IM service is bound) waits for it.
 */
public class PushManager {

    /** The long connection that carries pushes and upstream commands. */
    public interface Link {
        void connect(String openToken);

        void disconnect();

        boolean isConnected();

        void sendCommand(String cmd, String value);

        void ping();
    }

    private static final PushManager instance = new PushManager();

    private final Set<Subscription> subscriptions = new CopyOnWriteArraySet<>();
    private volatile PushCallback pushCallback;
    /** Pushed commands (cmd, message) that came while there was no callback. */
    private final List<String[]> waiting = new ArrayList<>();
    private volatile String openToken;
    private volatile boolean debug;
    private volatile Link link;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void setPushCallback(PushCallback callback) {
        this.pushCallback = callback;
        while (callback != null && !waiting.isEmpty()) {
            String[] push = waiting.remove(0);
            onReceive(push[0], push[1]);
        }
    }

    public void subscribe(Subscription subscription) {
        if (subscription != null) subscriptions.add(subscription);
    }

    public void unsubscribe(Subscription subscription) {
        if (subscription != null) subscriptions.remove(subscription);
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public String getOpenToken() {
        return openToken;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    /**
     * The Mars transport, when this build has it: its proxy is the default link. Looked up by name
     * so the push core does not need the transport to be present.
     */
    private Link defaultLink() {
        try {
            Class<?> proxy = Class.forName("com.galvonex.imsdk.mars.remote.MarsServiceProxy");
            Object instance = proxy.getMethod("getInstance").invoke(null);
            return instance instanceof Link ? (Link) instance : null;
        } catch (Throwable e) {
            Log.w("PushManager", "no push transport: " + e);
            return null;
        }
    }

    /** Connects the link with the open token; false without a link or a token. */
    public boolean connect() {
        if (link == null) link = defaultLink();
        Link l = link;
        if (l == null || openToken == null) return false;
        l.connect(openToken);
        return true;
    }

    public void disconnect() {
        Link l = link;
        if (l != null) l.disconnect();
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && l.isConnected();
    }

    public void sendCommand(String cmd, String value) {
        Link l = link;
        if (l != null) l.sendCommand(cmd, value);
    }

    public void ping() {
        Link l = link;
        if (l != null) l.ping();
    }

    /** Called by the link for each pushed command; true when the callback was given it. */
    public boolean onReceive(String cmd, String message) {
        if (cmd == null) return false;
        if (!subscriptions.isEmpty() && !subscriptions.contains(new Subscription(cmd))) {
            return false;
        }
        PushCallback callback;
        synchronized (this) {
            callback = pushCallback;
            if (callback == null) {
                waiting.add(new String[]{cmd, message});
                return false;
            }
        }
        if (debug) Log.d("PushManager", "push " + cmd + ": " + message);
        try {
            callback.onPush(cmd, message);
            return true;
        } catch (RemoteException e) {
            Log.e("PushManager", "push callback failed", e);
            return false;
        }
    }
}
