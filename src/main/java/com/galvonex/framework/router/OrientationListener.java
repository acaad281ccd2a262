package com.galvonex.framework.router;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.framework.router.cache.RouteCache;

/**
 * The app's hooks around every route: it registers the route handlers, logs routes, and may
 * take over a route before it runs.
 */
public interface OrientationListener {
    /** @return true to consume the route (no handler runs) */
    boolean beforeRoute(Context context, String url, Bundle data, RouteCache cache, String callbackId);

    /** @return true to consume the route (no handler runs) */
    boolean logRoute(Context context, String url, Bundle data, String callbackId);

    void afterRoute(Context context, String url, Bundle data, RouteCache cache, String callbackId);

    void registerRoutes(Context context);
}
