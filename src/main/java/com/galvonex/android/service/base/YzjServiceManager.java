/*
 * A process-wide registry that maps service names to IYzjService instances. init must run first so
 * the application context is kept. The first getService call then loads every provider through
 * ProviderLoader, calls applyOptions on each and stores it by service name. Each later lookup
 * calls newService on the matching provider with that context.
 */
package com.galvonex.android.service.base;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务管理类
 */
public final class YzjServiceManager {

    private static final String TAG = "b";

    /**
     * This map is static, and ConcurrentHashMap makes lookups outside the lock thread-safe. If two
     * providers share a name, the one stored later replaces the earlier one. A null service name
     * makes put throw, which leaves initialized false, so the next call loads all providers again.
     */
    private static final Map<String, IYzjProvider> providerMap = new ConcurrentHashMap<>();

    private Context mApplicationContext;
    private boolean initialized;

    private YzjServiceManager() {
        mApplicationContext = null;
        initialized = false;
    }

    private static volatile YzjServiceManager instance = null;

    public static YzjServiceManager getInstance() {
        if (instance == null) {
            synchronized (YzjServiceManager.class) {
                if (instance == null) {
                    instance = new YzjServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context is ignored. Only the application context is kept, so passing an Activity does
     * not keep that Activity alive. Calling init again replaces the context, but providers that
     * already loaded stay as they are.
     */
    public void init(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    public <E extends IYzjService> E getService(String name) {
        // Fails with IllegalArgumentException until init has received a non-null context.
        if (null == mApplicationContext) {
            Log.e(TAG, "getService YzjServices is not init!");
            throw new IllegalArgumentException("YzjServices is not init!");
        }
        //初始化所有 IYzjProvider 对象
        if (!initialized) {
            // Re-checking initialized inside the class lock makes sure only one thread loads
            // providers. initialized is set only after every provider has been stored.
            synchronized (YzjServiceManager.class) {
                if (!initialized) {
                    List<IYzjProvider> providers = new ProviderLoader(mApplicationContext).getProviders();
                    IYzjProvider yzjProvider;
                    for (Iterator<IYzjProvider> it = providers.iterator(); it.hasNext(); ) {
                        yzjProvider = it.next();
                        yzjProvider.applyOptions(mApplicationContext);
                        providerMap.put(yzjProvider.getServiceName(), yzjProvider);
                    }
                    initialized = true;
                }
            }
        }
        // The name must not be null, because ConcurrentHashMap rejects null keys. An unknown name
        // logs a warning and returns null.
        IYzjProvider yzjProvider = providerMap.get(name);
        if (yzjProvider == null) {
            Log.w(TAG, "name = " + name + " provider==null");
        } else {
            try {
                // E is erased to its bound IYzjService, so this cast checks only that bound. A
                // mismatch with the type the caller expects shows up at the caller's assignment,
                // not in this catch.
                return (E) yzjProvider.newService(mApplicationContext);
            } catch (ClassCastException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
        return null;
    }
}
