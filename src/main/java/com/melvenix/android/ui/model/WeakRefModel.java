/*
 * Does the same listener fan-out as the strong-reference model, but wraps each client in a
 * WeakReference so the model does not keep a listener alive. Entries whose client has been
 * collected are pruned before every register, unregister and dispatch. Subclasses turn each Type
 * into a listener call in notifyUpdate, and mUiHandler forwards main-looper messages to onMessage.
 */
package com.melvenix.android.ui.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class WeakRefModel<Client,
        Type> {
    public interface Callback {}

    protected List<WeakReference<Client>> listeners;

    protected Handler mUiHandler;

    public WeakRefModel() {
        listeners = Collections
                .synchronizedList(
                        new LinkedList<WeakReference<Client>>());
        mUiHandler = new Handler(Looper
                .getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg);
            }
        };
    }

    private void removeDeadRefs(
            List<WeakReference<Client>> references) {
        for (int i = references.size() - 1; i >= 0; i--) {
            WeakReference<Client> reference =
                    references.get(i);
            // Drops both null slots and references whose client has been collected.
            if (reference == null || reference.get() == null) {
                references.remove(i);
            }
        }
    }

    protected abstract void notifyUpdate(
            Client client, Type type, Object... args);

    protected synchronized void dispatch(Type type, Object... args) {
        removeDeadRefs(listeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            // the list may shrink while listeners are being notified
            int size = listeners.size();
            if (size == 0) return;
            if (i <= size - 1) {
                // The referent is read again here because garbage collection can clear it after
                // pruning. A client lost in between is skipped rather than notified.
                Client client = listeners.get(i).get();
                if (client != null) {
                    notifyUpdate(client, type, args);
                }
            }
        }
    }

    protected abstract void onMessage(Message msg);

    public synchronized void register(Client client) {
        if (client == null) return;
        removeDeadRefs(listeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            // Compares the referents by identity, so the same client registered twice keeps a
            // single entry.
            if (listeners.get(i)
                    .get() == client) return;
        }
        listeners.add(
                new WeakReference<>(client));
    }

    public synchronized void unregister(Client client) {
        removeDeadRefs(listeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)
                    .get() == client) {
                // Only the first match from the end is removed. An unknown client leaves the list
                // unchanged.
                listeners.remove(i);
                return;
            }
        }
    }
}
