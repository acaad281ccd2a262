/*
 * Starts Activities that other modules declare. At construction it merges each registered module's
 * route map, from query-free URL to Activity class name, into one map, and execRoute launches the
 * named class by string. supportUrl and execRoute both compare the URL with its query removed, and
 * the full URL reaches the target as the Intent data.
 */
package com.galvonex.router.handler2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.galvonex.framework.router.RouteProcessor;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.module.sdk.IModule;
import com.galvonex.module.sdk.ModuleManager;

/**
 * 外部模块实现的Activity
 *
 */

public class ExternalRouteHandler implements RouteProcessor {

    /**
     * Filled once in the constructor, so modules added to ModuleManager later are not seen.
     */
    private final ArrayMap<String, String> componentByHost = new ArrayMap<>();

    public ExternalRouteHandler() {
        registerExternalRoutes();
    }

    private void registerExternalRoutes() {
        ArrayMap<String, IModule> modules = ModuleManager.getInstance().getModules();
        if (!modules.isEmpty()) {
            for (int i = 0; i < modules.size(); i++) {
                IModule imod = modules.get(modules.keyAt(i));
                if (imod != null) {
                    // A later module's entry for the same URL replaces an earlier one.
                    componentByHost.putAll(imod.getRoutes());
                }
            }
        }
    }


    private static String stripQuery(String url) {
        int qmIndex = url.indexOf("?");
        if (qmIndex > -1) {
            url = url.substring(0, qmIndex);
        }
        return url;
    }


    @Override
    public void execRoute(Context currentActivity, String url, int flags, Bundle extra, String callbackId) {
        String baseUrl = stripQuery(url);
        LogUtil.debug("router", "ExternalRouterHandler execRoute host = " + baseUrl);
        // An unregistered URL is logged and ignored without starting anything.
        if (!componentByHost.containsKey(baseUrl)) {
            LogUtil.warn("router", "ExternalRouterHandler execRoute host is not register~!~!~");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        String className = componentByHost.get(baseUrl);
        // Setting the class by name needs no compile-time reference to the module's Activity.
        intent.setClassName(currentActivity, className);
        intent.setData(uri);
        // getQuery gives the decoded text after '?', or null when there is none.
        intent.putExtra("routeParam", uri.getQuery());
        if (extra != null) {
            intent.replaceExtras(extra);
        }
        if (!TextUtils.isEmpty(callbackId)) {
            intent.putExtra("callback_id", callbackId);
        }
        if (!(currentActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        currentActivity.startActivity(intent);
    }

    @Override
    public boolean supportUrl(String url) {
        LogUtil.debug("router", "ExternalRouterHandler supportUrl url = " + url);
        String baseUrl = stripQuery(url);
        return componentByHost.containsKey(baseUrl);
    }
}
