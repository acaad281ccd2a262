/*
 * Holds listeners by strong reference and sends typed updates to them. Subclasses turn each Type
 * into a listener call in notifyUpdate and handle main-looper messages in onMessage. register,
 * unregister and dispatch all lock the model, so they run one at a time. Because the lock is
 * reentrant, a listener may unregister from inside its own callback.
 */
package com.melvenix.android.ui.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class StrongRefModel<Client,
        Type> {
    protected List<Client> listeners;

    protected Handler mUiHandler;

    public StrongRefModel() {
        listeners = Collections.synchronizedList(
                new LinkedList<Client>());
        mUiHandler = new Handler(Looper
                .getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg);
            }
        };
    }

    /**
     * Walks from the end, so removing index i never shifts an index that has not been visited yet.
     */
    private void removeNullRefs(List<Client> references) {
        for (int i = references.size() - 1; i >= 0; i--) {
            Client client = references.get(i);
            if (client == null) references.remove(i);
        }
    }

    protected abstract void notifyUpdate(
            Client client, Type type, Object... args);

    protected synchronized void dispatch(Type type, Object... args) {
        removeNullRefs(listeners);
        // Listeners are notified from the most recently added to the first. Example: there are
        // three listeners, and the one at index 2 unregisters itself and index 1. The size drops
        // to 1, so i = 1 is skipped and index 0 still gets the update.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            // the list may shrink while listeners are being notified
            int size = listeners.size();
            if (size == 0) return;
            if (i <= size - 1) {
                notifyUpdate(
                        listeners.get(i), type, args);
            }
        }
    }

    protected abstract void onMessage(Message msg);

    public synchronized void register(Client client) {
        if (client == null) return;
        removeNullRefs(listeners);
        // Compares by identity, so registering the same object twice adds it once. An equal but
        // distinct object is added as a separate listener.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == client) return;
        }
        listeners.add(client);
    }

    public synchronized void unregister(
            Client client) {
        removeNullRefs(listeners);
        // Removes only the first match found from the end. A client that is not registered leaves
        // the list unchanged.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == client) {
                listeners.remove(i);
                return;
            }
        }
    }
}
