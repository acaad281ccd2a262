package com.galvonex.imsdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the IM service answers a dispatched task (AIDL form). The service
 * side calls send(bytes); a local Stub hands the bytes to handleBytes and carries the task's
 * request properties.
 */
public interface IRemoteCallback extends IInterface {

    void send(byte[] bytes) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCallback {
        private static final String DESCRIPTOR = "com.galvonex.imsdk.IRemoteCallback";
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteCallback) return (IRemoteCallback) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void send(byte[] bytes) throws RemoteException {
            handleBytes(bytes);
        }

        public abstract void handleBytes(byte[] bytes) throws RemoteException;

        public abstract Bundle getProperties();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_send) {
                data.enforceInterface(DESCRIPTOR);
                send(data.createByteArray());
                if (reply != null) reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    remote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
