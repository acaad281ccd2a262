/*
 * Keeps a list of callback clients and fans typed events out to them. Subclasses call
 * notifyClients with an event type and positional arguments, and their dispatchToClient turns each
 * event into a concrete callback call. register, unregister and notifyClients share one monitor,
 * so the list changes only between dispatch passes or from inside a callback on the same thread.
 * Dispatch runs on the caller's thread.
 */
package com.melvenix.android.bizservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.List;

public abstract class CallbackDispatcher<Client, Type> {
    /**
     * Clients are compared by identity (==), so two equal but distinct objects count as two
     * clients.
     */
    protected List<Client> clients = Collections.synchronizedList(new java.util.LinkedList<Client>());

    /**
     * Walks from the end so that removing index i does not shift the indices still to be visited.
     */
    private void removeNullClients(List<Client> clients) {
        int count = clients.size();
        for (int i = count - 1; i >= 0; --i) {
            final Client client = clients.get(i);
            if (client == null) {
                clients.remove(i);
            }
        }
    }

    /**
     * Routes messages that arrive on the main looper to the subclass's handleUiMessage.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    protected abstract void handleUiMessage(Message msg);

    protected abstract void dispatchToClient(Client client, Type type, Object... params);

    public interface Listener {
    }

    /**
     * Goes from the last client to the first, and the size checks cover a callback that
     * unregisters clients mid-pass. With [A,B,C], if C removes itself and A, the list becomes [B];
     * index 1 is then skipped and B still gets called at index 0.
     */
    protected synchronized void notifyClients(Type type, Object... params) {
        removeNullClients(clients);
        int count = clients.size();
        for (int i = count - 1; i >= 0; --i) {
            if (clients.size() == 0) {
                return;
            }
            if (i <= clients.size() - 1) {
                final Client client = clients.get(i);
                dispatchToClient(client, type, params);
            }
        }
    }

    /**
     * A null client is ignored, and a client already present is not added again, so each client
     * gets one call per event.
     */
    public synchronized void register(Client client) {
        if (client == null) {
            return;
        }
        removeNullClients(clients);
        int count = clients.size();
        for (int i = count - 1; i >= 0; --i) {
            if (clients.get(i) == client) {
                return;
            }
        }
        clients.add(client);
    }

    /**
     * Removes only the first match found from the end; a client that is not in the list leaves it
     * unchanged.
     */
    public synchronized void unregister(Client client) {
        removeNullClients(clients);
        int count = clients.size();
        for (int i = count - 1; i >= 0; --i) {
            if (clients.get(i) == client) {
                clients.remove(i);
                break;
            }
        }
    }
}
