/*
 * Client-side bridge to IMServiceNative, kept as one static instance created by init. BaseTask
 * objects queued through enqueue are taken one at a time by a background thread and forwarded
 * through dispatch, while methods such as configure and setPushActive call the service directly.
 * When the binder is missing, each path starts and binds the service with this object as the
 * ServiceConnection and gives up for that call, except the queue, which puts the task back to
 * retry. onServiceConnected stores the binder and replays the stored subscriptions and push
 * callback, and onServiceDisconnected clears them.
 */
package com.galvonex.imsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.galvonex.imsdk.IMService;
import com.galvonex.imsdk.PushCallback;
import com.galvonex.imsdk.Subscription;
import com.galvonex.imsdk.task.BaseTask;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class IMServiceProxy implements ServiceConnection {

    private IMService service;

    private ConnectionListener listener;
    /**
     * Tasks wait here, ordered by BaseTask's natural ordering, until the dispatch thread takes
     * them.
     */
    private PriorityBlockingQueue<BaseTask> pendingQueue = new PriorityBlockingQueue<>();
    // 接受推送信息的所有通道描述
    public Set<Subscription> subscriptions = new HashSet<>();
    // 接收推送时的回调
    public PushCallback pushCallback;

    /**
     * Reads the static instance, so init must have run before any task is queued.
     */
    public static void enqueue(BaseTask request) {
        if (IMServiceProxy.instance.pendingQueue == null) return;
        IMServiceProxy.instance.pendingQueue.offer(request);
    }

    // Continuously forwards queued tasks to the remote service
    private static class DispatchThread extends Thread {

        @Override
        public void run() {
            // Never exits; each pass handles one task, blocking in take while the queue is empty,
            // then pauses 30 ms.
            while (true) {
                if (IMServiceProxy.instance != null) IMServiceProxy.instance.dispatchNext();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {}
            }
        }
    }

    private DispatchThread dispatchThread;

    private IMServiceProxy() {
        dispatchThread = new DispatchThread();
        dispatchThread.start();
    }

    /**
     * With no binder, this triggers a start and bind and requeues the task, so the task comes back
     * every 30 ms pass, each time issuing another start and bind, until onServiceConnected sets
     * service.
     */
    private void dispatchNext() {
        BaseTask request = null;
        try {
            request = pendingQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        if (request == null) return;
        if (service == null) {
            Intent intent= new Intent(IMServiceProxy.appContext, IMServiceNative.class);
            IMServiceProxy.appContext.startService(intent);
            boolean isBound = IMServiceProxy.appContext.bindService(intent, instance, Context.BIND_AUTO_CREATE);
            if (!isBound) Log.e("IMServiceProxy", "remote service bind failed");
            // Keep the task until the service is bound
            pendingQueue.offer(request);
            return;
        }

        // A RemoteException becomes a serialized error response with code 111, sent back through
        // the task itself so its caller is still answered.
        try {
            service.dispatch(request, request.getProperties());
        } catch (RemoteException e) {
            Log.e("IMServiceProxy", "RemoteException");
            e.printStackTrace();
            try {
                request.send(JsonUtils.serialize(Response.error(new ServerException(111, "RemoteException"))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static IMServiceProxy instance;
    public static Context appContext;

    /**
     * Only the first call has an effect; later calls keep the existing instance and context.
     * Creating the instance starts the dispatch thread.
     */
    public static void init(Context context) {
        if (IMServiceProxy.instance != null) return;
        IMServiceProxy.appContext = context.getApplicationContext();
        instance = new IMServiceProxy();
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Logs in only when already bound; otherwise it starts the bind and returns without keeping
     * these arguments, so the call has to be repeated after connecting.
     */
    public void configure(String token, String clientName, String userAgent, boolean pushEnable) {

        try {
            if (service == null) {
                Intent intent= new Intent(appContext, IMServiceNative.class);
                appContext.startService(intent);
                boolean isBound = appContext.bindService(intent, instance, Context.BIND_AUTO_CREATE);
                if (!isBound) Log.e("IMServiceProxy", "remote service bind failed");
                return;
            }
            service.login(token, clientName, userAgent, pushEnable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every task still queued locally, then, if bound, clears the service's own queues; a
     * task the dispatch thread has already taken is not affected.
     */
    public void cancelAll() {

        if (pendingQueue != null) pendingQueue.clear();
        try {
            if (service == null) return;
            service.cancelAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 设置推送回调
    public boolean sendPush(PushCallback callback)
    {
        try {
            // Returns false only when unbound, after starting the bind; it returns true once the
            // remote call is made, even if that call threw a RemoteException. The callback is not
            // stored in pushCallback here.
            if (service == null) {
                Intent intent= new Intent(appContext, IMServiceNative.class);
                appContext.startService(intent);
                boolean isBound = appContext.bindService(intent, instance, Context.BIND_AUTO_CREATE);
                if (!isBound) Log.e("IMServiceProxy", "remote service bind failed");
                return false;
            }
            service.configure(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean sendMessage(Subscription subscription) {
        try {
            // Same contract as sendPush: false means a bind was started and the subscription was
            // not sent, and it is not added to subscriptions, so it is not replayed on connect.
            if (service == null) {
                Intent intent= new Intent(appContext, IMServiceNative.class);
                appContext.startService(intent);
                boolean isBound = appContext.bindService(intent, instance, Context.BIND_AUTO_CREATE);
                if (!isBound) Log.e("IMServiceProxy", "remote service bind failed");
                return false;
            }
            service.subscribe(subscription);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setPushActive(boolean active) {
        try {
            if (service == null) {
                Intent intent= new Intent(appContext, IMServiceNative.class);
                appContext.startService(intent);
                boolean isBound = appContext.bindService(intent, instance, Context.BIND_AUTO_CREATE);
                if (!isBound) Log.e("IMServiceProxy", "remote service bind failed");
                return;
            }
            service.setPushActive(active);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // Replays every stored subscription and then the stored push callback on each new
            // connection; the listener hears 0 before configure runs. Any failure sets service
            // back to null, so the next call starts another bind.
            service = IMService.Stub.asInterface(iBinder);
            if (subscriptions != null) {
                for (Subscription subscription: subscriptions) service.subscribe(subscription);
            }
            if (listener != null) listener.onConnectionChanged(0);
            service.configure(pushCallback);
        } catch (Exception e) {
            service = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        try {
            if (subscriptions != null) {
                // Unsubscribes and forgets all stored subscriptions, so a later reconnection
                // replays none of them; exceptions are caught and service is cleared below
                // regardless.
                for (Subscription subscription: subscriptions) service.unsubscribe(subscription);
                subscriptions.clear();
            }
            if (listener != null) listener.onConnectionChanged(1);
            if (service != null) service.configure(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        service = null;
    }

    public void setDebugMode(boolean debug) {
        try{
            if (service == null) {
                Intent intent= new Intent(appContext, IMServiceNative.class);
                appContext.startService(intent);
                boolean isBound = appContext.bindService(intent, instance, Context.BIND_AUTO_CREATE);
                if (!isBound) Log.e("IMServiceProxy", "remote service bind failed");
                return;
            }
            service.setDebugMode(debug);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
