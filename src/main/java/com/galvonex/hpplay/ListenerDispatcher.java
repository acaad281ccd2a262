/*
 * Fans SDK events out to registered connect and mirror listeners and to one browse callback,
 * always on the main thread. Each notify method wraps one listener call in a small callback object
 * and passes it to notifyConnectListeners or notifyMirrorListeners. Those post a loop over a copy
 * of the list to the main-looper handler. Browse results are copied and filtered on the calling
 * thread, then posted to deliverBrowseResult. The handler is also lent to the manager so it can
 * post its own work to the same thread.
 */
package com.galvonex.hpplay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.galvonex.hpplay.listener.BrowseCallback;
import com.galvonex.hpplay.listener.OnConnectListener;
import com.galvonex.hpplay.listener.OnMirrorListener;
import com.galvonex.hpplay.network.NetworkInfo2;
import com.galvonex.hpplay.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ListenerDispatcher {

    /**
     * Set by each startBrowse. When true, handleBrowseResults also drops services outside the
     * current network.
     */
    private boolean filterEnabled;
    private LinkedList<OnMirrorListener> mirrorListeners = new LinkedList<>();
    private LinkedList<OnConnectListener> connectListeners = new LinkedList<>();
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single browse receiver; while it is null, browse results are dropped.
     */
    private BrowseCallback callback;

    Handler getHandler() {
        return handler;
    }

    /**
     * Tells connect listeners that a pin-code connection has begun.
     */
    void prepareConnect() {
        notifyConnectListeners(new ConnectCallback() {
            @Override
            public void invoke(OnConnectListener listener) {
                listener.onConnecting();
            }
        });
    }

    void notifyMirrorStopped(final LelinkServiceInfo info, final OnMirrorListener.StopInfo reason) {
        notifyMirrorListeners(new MirrorCallback() {
            @Override
            public void invoke(OnMirrorListener listener) {
                listener.onMirrorStopped(info, reason);
            }
        });
    }

    void notifyConnectError(final OnConnectListener.Error errorInfo, final String e) {
        notifyConnectListeners(new ConnectCallback() {
            @Override
            public void invoke(OnConnectListener listener) {
                listener.onConnectError(errorInfo, e);
            }
        });
    }

    void notifyMirrorError(final OnMirrorListener.ErrorInfo errorInfo) {
        notifyMirrorListeners(new MirrorCallback() {
            @Override
            public void invoke(OnMirrorListener listener) {
                listener.onMirrorError(errorInfo);
            }
        });
    }

    void notifyConnected(final LelinkServiceInfo info) {
        notifyConnectListeners(new ConnectCallback() {
            @Override
            public void invoke(OnConnectListener listener) {
                listener.onConnected(info);
            }
        });
    }

    void notifyDisconnected(final LelinkServiceInfo info) {
        notifyConnectListeners(new ConnectCallback() {
            @Override
            public void invoke(OnConnectListener listener) {
                listener.onDisconnected(info);
            }
        });
    }

    void notifyMirrorStarted(final LelinkServiceInfo info) {
        notifyMirrorListeners(new MirrorCallback() {
            @Override
            public void invoke(OnMirrorListener listener) {
                listener.onMirrorStarted(info);
            }
        });
    }

    void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    /**
     * With no callback it returns at once. Otherwise it filters a copy, leaving the SDK's list
     * untouched, and an empty input skips the network lookup. When no network is available the
     * copy is emptied, so a success is still delivered, but with no services.
     */
    void handleBrowseResults(final int type, List<LelinkServiceInfo> results) {
        if (callback == null) {
            return;
        }
        final List<LelinkServiceInfo> list = new ArrayList<>(results);
        if (!list.isEmpty()) {

            NetworkInfo2 networkInfo = new NetworkInfo2.NetworkInfoBuilder(NetworkUtils.getCurrentNetwork()).build();
            if (networkInfo.isAvailable()) {
                // drop services without the Lelink type, and, when filtering, those outside the current network
                Iterator<LelinkServiceInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    LelinkServiceInfo element = iterator.next();
                    if (filterEnabled && !NetworkUtils.isInSameNetwork(networkInfo, element.getIp())
                            || TextUtils.isEmpty(element.getTypes())
                            || !element.getTypes().contains("Lelink")) {
                        iterator.remove();
                    }
                }
            } else {
                list.clear();
            }

        }
        // The type is passed through unchanged; deliverBrowseResult decides what it means.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverBrowseResult(type, list);
            }
        });
    }

    void setCallback(BrowseCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is checked again on the main thread because stopBrowse may have cleared it
     * after the post. Types other than BROWSE_SUCCESS and -1 are ignored.
     */
    private void deliverBrowseResult(int type, List<LelinkServiceInfo> results) {
        if (callback != null) {
            if (type == IBrowseListener.BROWSE_SUCCESS) {
                // A fresh list per delivery, empty when results is null.
                List<LelinkServiceInfo> list = new ArrayList<>();
                if (results != null) {
                    list.addAll(results);
                }
                callback.onSuccess(list);
            } else if (type == -1) {
                callback.onFailure();
            }
        }
    }

    /**
     * Adding a listener that is already present, by equals, does nothing, so each listener gets at
     * most one call per event.
     */
    public void addConnectListener(OnConnectListener listener) {
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeConnectListener(OnConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addMirrorListener(OnMirrorListener listener) {
        if (!mirrorListeners.contains(listener)) {
            mirrorListeners.add(listener);
        }
    }

    public void removeMirrorListener(OnMirrorListener listener) {
        mirrorListeners.remove(listener);
    }

    /**
     * If no listener is registered at the moment of the call, nothing is posted and the event is
     * lost. Iterating a copy lets listeners add or remove themselves during the loop without a
     * ConcurrentModificationException.
     */
    private void notifyConnectListeners(final ConnectCallback callback) {
        if (!connectListeners.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnConnectListener l : new LinkedList<OnConnectListener>(connectListeners)) {
                        callback.invoke(l);
                    }
                }
            });
        }
    }

    /**
     * Same posting and copy pattern as notifyConnectListeners, applied to mirror listeners.
     */
    private void notifyMirrorListeners(final MirrorCallback callback) {
        if (!mirrorListeners.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnMirrorListener l : new LinkedList<OnMirrorListener>(mirrorListeners)) {
                        callback.invoke(l);
                    }
                }
            });
        }
    }

    /**
     * Lets each notify method hand a single listener call to the shared dispatch loop.
     */
    private interface ConnectCallback {
        void invoke(OnConnectListener listener);
    }

    private interface MirrorCallback {
        void invoke(OnMirrorListener listener);
    }
}
