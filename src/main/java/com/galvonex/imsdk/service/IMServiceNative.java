/*
 * Android Service that exposes the IM binder to clients: onBind returns an IMServiceStub, and each
 * IMService method on this class forwards to that same stub. The stub is created in onCreate, so
 * it is null until the framework has created the service. onCreate also publishes the application
 * context for IMServiceProxy and marks the core settings as initialized.
 */
package com.galvonex.imsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.galvonex.imsdk.IMService;
import com.galvonex.imsdk.IRemoteCallback;
import com.galvonex.imsdk.PushCallback;
import com.galvonex.imsdk.Subscription;
import com.galvonex.imsdk.core.CoreSettings;

public class IMServiceNative extends Service implements IMService {

    private IMServiceStub stub;

    @Override
    public void subscribe(Subscription subscription) throws RemoteException {
        stub.subscribe(subscription);
    }

    @Override
    public void dispatch(IRemoteCallback request, Bundle properties) throws RemoteException {
        stub.dispatch(request, properties);
    }

    @Override
    public void configure(PushCallback callback) throws RemoteException { stub.configure(callback); }

    @Override
    public IBinder asBinder() {
        // Returns the stub itself, so callers holding this object and callers bound through onBind
        // reach the same binder.
        return stub;
    }

    @Override
    public void unsubscribe(Subscription subscription) throws RemoteException {
        stub.unsubscribe(subscription);
    }

    @Override
    public void login(String openToken, String clientName, String userAgent, boolean pushEnable) throws RemoteException {
        stub.login(openToken, clientName, userAgent, pushEnable);
    }

    @Override
    public void cancelAll() throws RemoteException {
        stub.cancelAll();
    }

    @Override
    public void setPushActive(boolean active) throws RemoteException {
        stub.setPushActive(active);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) { return stub; }

    @Override
    public void onCreate() {
        super.onCreate();
        // The stub's constructor starts its response and request threads, so they begin running
        // when the service is created.
        stub = new IMServiceStub();
        IMServiceProxy.appContext = getApplicationContext();
        CoreSettings.initialized = true;
    }

    @Override
    public void setDebugMode(boolean debug) throws RemoteException {
        stub.setDebugMode(debug);
    }
}
