package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import com.galvonex.android.service.base.IProguard;

/**
 * A dotted bridge method that acts on a host object: the second type argument names the host
 * interface (title bar, loading, navigator, ...), looked up among the web view's hosts and the
 * activity; it is null when the page runs where no such host exists.
 */
public abstract class BaseOperation2<Data extends IProguard, Listener> extends BaseOperation<Data> {

    @Override
    protected final void executeOperation(Data data) {
        Class<?> listenerClass = typeArgument(BaseOperation2.class, 1);
        Listener listener = (Listener) findHost(listenerClass);
        executeWithListener(data, listener);
    }

    @Override
    protected Class<?> dataClass() {
        return typeArgument(BaseOperation2.class, 0);
    }

    protected abstract void executeWithListener(Data data, Listener listener);
}
