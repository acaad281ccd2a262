package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsBridgeModuleLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All bridge methods of the app: the modules that the manifest declares, loaded once.
 * getHandlers() maps every method name, flat and dotted, to its operation class.
 */
public final class JsBridgeRegistry {
    private static volatile JsBridgeRegistry sInstance;

    private final Map<String, Class<? extends BaseJsOperation>> jsOperations = new HashMap<>();
    private final Map<String, Class<? extends BaseOperation>> operations = new HashMap<>();
    private final Map<String, Class<?>> handlers = new HashMap<>();

    private JsBridgeRegistry(Context context) {
        List<IJsBridgeModule> modules = new JsBridgeModuleLoader(context).loadModules();
        for (IJsBridgeModule module : modules) {
            module.applyOptions(context);
            module.registerBaseJsOperation(jsOperations);
            module.registerBaseOperation(operations);
        }
        handlers.putAll(jsOperations);
        handlers.putAll(operations);
    }

    public static JsBridgeRegistry getInstance(Context context) {
        if (sInstance == null) {
            synchronized (JsBridgeRegistry.class) {
                if (sInstance == null) {
                    sInstance = new JsBridgeRegistry(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    /** Method name to operation class (a BaseJsOperation or a BaseOperation). */
    public Map<String, Class<?>> getHandlers() {
        return Collections.unmodifiableMap(handlers);
    }

    public Class<?> getHandler(String method) {
        return handlers.get(method);
    }
}
