package com.galvonex.framework.router;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens in-app URLs (cloudhub://...: build(..).withExtras(..).navigate(..)) through the registered RouteProcessors: the first one whose
 * supportUrl accepts the URL runs it. A route's caller may wait for an answer, which the target
 * sends back with sendResult and the route's callback id.
 */
public final class Router {

    private static final List<RouteProcessor> PROCESSORS = new ArrayList<>();
    private static OrientationListener listener;
    private static String callbackId;

    private Router() {
    }

    /** Installs the app's route hooks, which register the route handlers. */
    public static void init(Context context, OrientationListener routeListener) {
        listener = routeListener;
        if (routeListener != null) {
            routeListener.registerRoutes(context);
        }
    }

    public static void register(RouteProcessor processor) {
        synchronized (PROCESSORS) {
            if (processor != null && !PROCESSORS.contains(processor)) {
                PROCESSORS.add(processor);
            }
        }
    }

    /** Remembers the callback id of the route being handed to another opener. */
    public static void setCallbackId(String id) {
        callbackId = id;
    }

    public static Request build(Context context, String url) {
        return new Request(context, url);
    }

    /** Answers the route waiting under callbackId; a missing or answered id is ignored. */
    @SuppressWarnings("unchecked")
    public static void sendResult(boolean success, String callbackId, Object data) {
        RouterCallback callback = RouterCallbacks.remove(callbackId);
        if (callback != null) {
            callback.onResult(success, data);
        }
    }

    static RouteProcessor find(String url) {
        synchronized (PROCESSORS) {
            for (RouteProcessor processor : PROCESSORS) {
                if (processor.supportUrl(url)) {
                    return processor;
                }
            }
        }
        return null;
    }

    /** One route being set up. */
    public static final class Request {
        private final Context context;
        private final String url;
        private Bundle extras;
        private int flags;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /** Data for the target (its intent's extras, for an activity). */
        public Request withExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** Intent flags for an activity target. */
        public Request withFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        /** Runs the route without waiting for an answer. */
        public void navigate() {
            navigate(null);
        }

        /**
         * Runs the route; callback (may be null) gets the target's answer, or onFailed when no
         * handler serves the URL.
         */
        public void navigate(RouterCallback<?> callback) {
            String id = callback != null ? RouterCallbacks.add(callback) : null;
            OrientationListener hooks = listener;
            if (hooks != null) {
                if (hooks.logRoute(context, url, extras, id) || hooks.beforeRoute(context, url, extras, null, id)) {
                    return;
                }
            }
            RouteProcessor processor = find(url);
            if (processor == null) {
                RouterCallbacks.remove(id);
                if (callback != null) {
                    callback.onFailed(url);
                }
                return;
            }
            processor.execRoute(context, url, flags, extras, id);
            if (hooks != null) {
                hooks.afterRoute(context, url, extras, null, id);
            }
        }
    }
}
