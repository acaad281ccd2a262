package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.model.IntentHandlerModel;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Where every bridge call from a page ends: AndroidInterface.call(msg), prompt() and the
 * {@code xuntong:<method>:<callbackId>:<urlencoded JSON>} URL all come to {@link #dispatch}.
 * The method name picks the operation class (the table given here, names registered from
 * JsBridgeRegistry, then the registry itself); a new operation instance runs on the thread pool
 * and answers through EventDispatcher. An unknown method is answered with an error.
 * T is the operation base of the table given at construction.
 */
public class JsCallJava<T> {
    private static final String TAG = "JsCallJava";
    public static final String SCHEME = "xuntong:";

    private final ThreadPoolExecutor executor;
    private final Map<String, Class<?>> methods = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    public JsCallJava(ThreadPoolExecutor executor, Map<String, ? extends Class<? extends T>> operations) {
        this.executor = executor;
        if (operations != null) {
            methods.putAll(operations);
        }
    }

    /** Makes a method of the app's bridge modules callable from this web view. */
    public void register(Context context, String method) {
        Class<?> cls = JsBridgeRegistry.getInstance(context).getHandler(method);
        if (cls != null) {
            synchronized (methods) {
                methods.put(method, cls);
            }
        }
    }

    /**
     * Runs a bridge message. Returns false when the message is not a bridge message
     * (it does not start with "xuntong:"), true when it was taken.
     */
    public boolean dispatch(final Activity activity, final JsWebView webView, final String message,
                            final ActivityResultModel resultModel, final IntentHandlerModel intentModel,
                            final Object... hosts) {
        if (message == null || !message.startsWith(SCHEME)) {
            return false;
        }
        String[] parts = message.split(":", 4);
        if (parts.length < 3) {
            Log.w(TAG, "bad bridge message " + message);
            return true;
        }
        final String method = parts[1];
        final String callbackId = parts[2];
        String params = null;
        if (parts.length > 3 && parts[3].length() > 0) {
            try {
                params = URLDecoder.decode(parts[3], "UTF-8");
            } catch (Exception e) {
                EventDispatcher.getInstance().dispatch(webView, method, callbackId,
                        BaseOperation.buildResult(false, e.getMessage(), "1", null));
                return true;
            }
            if ("undefined".equals(params)) {
                params = null;
            }
        }
        final Class<?> cls = resolve(activity != null ? activity : webView != null ? webView.getActivity() : null, method);
        if (cls == null) {
            EventDispatcher.getInstance().dispatch(webView, method, callbackId,
                    BaseOperation.buildResult(false, "unsupported method: " + method, "1", null));
            return true;
        }
        final String paramText = params;
        executor.execute(new Task(sequence.getAndIncrement()) {
            @Override
            public void run() {
                try {
                    if (BaseJsOperation.class.isAssignableFrom(cls)) {
                        BaseJsOperation operation = newJsOperation(cls, activity, hosts);
                        operation.setWebView(webView);
                        operation.setListener(resultModel);
                        operation.setOperationContext(intentModel);
                        operation.execute(message, callbackId, method);
                    } else {
                        BaseOperation operation = (BaseOperation) cls.newInstance();
                        operation.setResultModel(resultModel);
                        operation.execute(activity, webView, method, callbackId, paramText, hosts);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, method + " " + e);
                    EventDispatcher.getInstance().dispatch(webView, method, callbackId,
                            BaseOperation.buildResult(false, String.valueOf(e.getMessage()), "1", null));
                }
            }
        });
        return true;
    }

    private Class<?> resolve(Context context, String method) {
        Class<?> cls;
        synchronized (methods) {
            cls = methods.get(method);
        }
        if (cls == null && context != null) {
            cls = JsBridgeRegistry.getInstance(context).getHandler(method);
        }
        return cls;
    }

    private static BaseJsOperation newJsOperation(Class<?> cls, Activity activity, Object[] hosts) throws Exception {
        try {
            Constructor<?> c = cls.getConstructor(Activity.class, Object[].class);
            return (BaseJsOperation) c.newInstance(activity, hosts != null ? hosts : new Object[0]);
        } catch (NoSuchMethodException e) {
            Constructor<?> c = cls.getConstructor(Activity.class);
            return (BaseJsOperation) c.newInstance(activity);
        }
    }

    /** The pool queue orders its tasks: calls run in the order the page made them. */
    private abstract static class Task implements Runnable, Comparable<Task> {
        private final long order;

        Task(long order) {
            this.order = order;
        }

        @Override
        public int compareTo(Task other) {
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }
    }
}
