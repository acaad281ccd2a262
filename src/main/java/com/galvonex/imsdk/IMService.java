package com.galvonex.imsdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The IM service's binder interface (AIDL form): push subscriptions and callback, login, and the
 * dispatch of tasks whose answers come back through the task's own IRemoteCallback.
 */
public interface IMService extends IInterface {

    void subscribe(Subscription subscription) throws RemoteException;

    void unsubscribe(Subscription subscription) throws RemoteException;

    void dispatch(IRemoteCallback callback, Bundle properties) throws RemoteException;

    void configure(PushCallback callback) throws RemoteException;

    void login(String openToken, String clientName, String userAgent, boolean pushEnable) throws RemoteException;

    void cancelAll() throws RemoteException;

    void setPushActive(boolean active) throws RemoteException;

    void setDebugMode(boolean debug) throws RemoteException;

    abstract class Stub extends Binder implements IMService {
        private static final String DESCRIPTOR = "com.galvonex.imsdk.IMService";
        static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unsubscribe = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_dispatch = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_configure = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setPushActive = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setDebugMode = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMService) return (IMService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_subscribe || code > TRANSACTION_setDebugMode) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_subscribe:
                    subscribe(readSubscription(data));
                    break;
                case TRANSACTION_unsubscribe:
                    unsubscribe(readSubscription(data));
                    break;
                case TRANSACTION_dispatch:
                    IRemoteCallback callback = IRemoteCallback.Stub.asInterface(data.readStrongBinder());
                    Bundle properties = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    dispatch(callback, properties);
                    break;
                case TRANSACTION_configure:
                    configure(PushCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_login:
                    login(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_cancelAll:
                    cancelAll();
                    break;
                case TRANSACTION_setPushActive:
                    setPushActive(data.readInt() != 0);
                    break;
                default:
                    setDebugMode(data.readInt() != 0);
                    break;
            }
            if (reply != null) reply.writeNoException();
            return true;
        }

        private static Subscription readSubscription(Parcel data) {
            return data.readInt() != 0 ? Subscription.CREATOR.createFromParcel(data) : null;
        }

        private static class Proxy implements IMService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static void writeSubscription(Parcel data, Subscription subscription) {
                if (subscription == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    subscription.writeToParcel(data, 0);
                }
            }

            @Override
            public void subscribe(Subscription subscription) throws RemoteException {
                Parcel data = begin();
                writeSubscription(data, subscription);
                call(TRANSACTION_subscribe, data);
            }

            @Override
            public void unsubscribe(Subscription subscription) throws RemoteException {
                Parcel data = begin();
                writeSubscription(data, subscription);
                call(TRANSACTION_unsubscribe, data);
            }

            @Override
            public void dispatch(IRemoteCallback callback, Bundle properties) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                if (properties == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    properties.writeToParcel(data, 0);
                }
                call(TRANSACTION_dispatch, data);
            }

            @Override
            public void configure(PushCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_configure, data);
            }

            @Override
            public void login(String openToken, String clientName, String userAgent, boolean pushEnable) throws RemoteException {
                Parcel data = begin();
                data.writeString(openToken);
                data.writeString(clientName);
                data.writeString(userAgent);
                data.writeInt(pushEnable ? 1 : 0);
                call(TRANSACTION_login, data);
            }

            @Override
            public void cancelAll() throws RemoteException {
                call(TRANSACTION_cancelAll, begin());
            }

            @Override
            public void setPushActive(boolean active) throws RemoteException {
                Parcel data = begin();
                data.writeInt(active ? 1 : 0);
                call(TRANSACTION_setPushActive, data);
            }

            @Override
            public void setDebugMode(boolean debug) throws RemoteException {
                Parcel data = begin();
                data.writeInt(debug ? 1 : 0);
                call(TRANSACTION_setDebugMode, data);
            }
        }
    }
}
