/*
 * Binder implementation that runs inside IMServiceNative and serves the proxy. dispatch routes
 * each call by its Bundle: one carrying "request_byte" becomes a network request, run on the
 * RequestWorker thread when "is_sync" is true or through NetworkManager's async call otherwise,
 * and one without it is run as a command map. Every network result, success or error, is
 * serialized and handed to the ResponseWriter thread, which sends it back through the caller's
 * callback. Subscription, login, push and debug calls go straight to PushManager, SdkConfig and
 * Logger.
 */
package com.galvonex.imsdk.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.galvonex.imsdk.IMService;
import com.galvonex.imsdk.IRemoteCallback;
import com.galvonex.imsdk.PushCallback;
import com.galvonex.imsdk.Subscription;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.imsdk.push.Logger;
import com.galvonex.imsdk.push.PushManager;
import com.galvonex.imsdk.command.runner.CommandRunner;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class IMServiceStub extends IMService.Stub {

    /**
     * Started in the constructor; sendResponse feeds it from the worker thread and from RxJava io
     * threads alike.
     */
    private IMServiceStub.ResponseWriter responseWriter = new ResponseWriter();
    private IMServiceStub.RequestWorker worker;

    // Delivers serialized responses back to the callers
    private class ResponseWriter extends Thread {
        private LinkedBlockingQueue<PendingRequest> queue = new LinkedBlockingQueue<>();

        public void enqueue(PendingRequest request) {
            queue.offer(request);
        }

        public void clear() { queue.clear(); }

        @Override
        public void run() {
            while (true) {
                PendingRequest request = null;
                try {
                    request = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // An interrupted take leaves request null, so that pass delivers nothing; a null
                // payload or callback is dropped without notice.
                if (request != null) {
                    byte [] response = request.getBytes();
                    IRemoteCallback callback = request.getRequest();
                    if (response == null || callback == null) continue;
                    try {
                        callback.send(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Each delivery is followed by a 30 ms pause, which caps delivery at roughly
                    // 33 responses per second.
                    Thread.sleep(30);
                } catch (InterruptedException e) {}
            }
        }
    }

    // Executes synchronous requests one after another
    private class RequestWorker extends Thread {

        private LinkedBlockingQueue<PendingRequest> queue = new LinkedBlockingQueue<>();

        public void enqueue(PendingRequest request) {
            queue.offer(request);
        }

        public void clear() { queue.clear(); }

        @Override
        public void run() {
            while (true) {
                PendingRequest pendingRequest = null;
                try {
                    pendingRequest = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (pendingRequest != null) {
                    IRemoteCallback callback = pendingRequest.getRequest();
                    Bundle properties = pendingRequest.getProperties();
                    // A pending request without a callback or properties is dropped, and its
                    // caller gets no response.
                    if (callback == null || properties == null) continue;
                    byte[] bytes = properties.getByteArray("request_byte");

                    Request request;
                    Response response;
                    try {
                        request = (Request) JsonUtils.deserialize(bytes);
                        response = NetworkManager.getInstance().execute(request);
                        // The request runs on this thread, so only one sync request is in flight
                        // at a time.
                        sendResponse(callback, JsonUtils.serialize(response));
                    } catch (Exception e) {
                        // A decoding or network exception reaches the caller as an error response.
                        e.printStackTrace();
                        sendResponse(callback, JsonUtils.serialize(Response.error(new NetworkException(e))));
                    }
                }
                try {
                    // The 1 s pause after each request spaces sync requests out: of five queued at
                    // once, the fifth starts no sooner than four seconds after the first.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {}
            }
        }
    }

    @Override
    public void configure(PushCallback callback) {
        PushManager.getInstance().setPushCallback(callback);
    }

    /**
     * Both threads start here and loop forever, so each stub instance owns two long-lived threads.
     */
    public IMServiceStub() {
        super();
        responseWriter.start();
        worker = new RequestWorker();
        worker.start();
    }

    private void handleRequest(final IRemoteCallback callback, Bundle properties, byte [] bytes) {
        Request<String> request;
        // Sync requests are deserialized later on the worker thread; async ones are deserialized
        // here on the calling binder thread, so a decoding exception on that path propagates out
        // of dispatch.
        boolean isSync = properties.getBoolean("is_sync");

        if (isSync) {
            worker.enqueue(new PendingRequest(callback, properties));
        } else {
            request = (Request) JsonUtils.deserialize(bytes);
            executeRequest(callback, request);
        }
    }

    private void executeRequest(final IRemoteCallback callback, final Request<String> request) {
        // Results are observed on the RxJava io scheduler, and both the success and error
        // consumers answer through sendResponse, so either outcome reaches the caller as a
        // serialized Response.
        NetworkManager.getInstance().executeAsync(request)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<Response<String>>() {
                    @Override
                    public void accept(final Response<String> response) throws Exception {
                        byte [] resp = JsonUtils.serialize(response);
                        sendResponse(callback, resp);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        sendResponse(callback, JsonUtils.serialize(Response.error(new NetworkException(t))));
                    }
                });
    }

    /**
     * Wrapping the bytes in a PendingRequest makes delivery happen on the writer thread in queue
     * order.
     */
    private void sendResponse(final IRemoteCallback callback, byte [] resp) {
        PendingRequest request = new PendingRequest(callback, resp);
        if (responseWriter != null) responseWriter.enqueue(request);
    }

    private void runCommands(Bundle properties) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> commands = (HashMap<String, String>)properties.getSerializable("commands");
        CommandRunner runner = new CommandRunner();
        runner.run(commands);
    }

    @Override
    public void subscribe(Subscription subscription) {
        PushManager.getInstance().subscribe(subscription);
    }

    @Override
    public void dispatch(IRemoteCallback callback, Bundle properties) throws RemoteException {
        // Calls without a callback or properties are ignored; a Bundle with no "request_byte" is
        // treated as a command batch.
        if (callback == null || properties == null) return;

        byte [] bytes = properties.getByteArray("request_byte");
        if (bytes != null) {
            handleRequest(callback, properties, bytes);
        } else {
            runCommands(properties);
        }
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        PushManager.getInstance().unsubscribe(subscription);
    }

    @Override
    public void login(String openToken, String clientName, String userAgent, boolean pushEnable) throws RemoteException {
        // The token, user agent and client name go to SdkConfig on every login; only when push is
        // enabled is the token also given to PushManager and the Logger started.
        SdkConfig.getInstance().setOpenToken(openToken);
        SdkConfig.getInstance().setUserAgent(userAgent);
        SdkConfig.getInstance().setClientName(clientName);
        if(pushEnable) {
            PushManager.getInstance().setOpenToken(openToken);
            Logger.start();
        }
    }

    @Override
    public void cancelAll() throws RemoteException {
        // Clears only queued responses and queued sync requests; a request the worker is executing
        // and async requests already started still run, and their responses are queued afterwards.
        responseWriter.clear();
        worker.clear();
    }

    @Override
    public void setPushActive(boolean active) {
        if (active) {
            Logger.activate();
        } else {
            Logger.deactivate(true);
        }
    }

    @Override
    public void setDebugMode(boolean debug) { PushManager.getInstance().setDebug(debug); }
}
