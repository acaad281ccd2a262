/*
 * Binder interface, extending IInterface, whose single method dX may throw RemoteException.
 */
package com.android.internal.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface
{
    public void dX() throws RemoteException;
}
