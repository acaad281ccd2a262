/*
 * Starts in-app Activities by URL. The constructor copies RouteTable's entries into a map keyed by
 * URL without its query. supportUrl checks a URL's query-free part against that map, and execRoute
 * builds and starts an Intent for it, with the full URL, query included, as the Intent's data.
 */
package com.galvonex.router.handler2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvonex.framework.router.RouteProcessor;
import com.galvonex.router.activity.RouteEntry;
import com.galvonex.router.activity.RouteTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块内直接启动的Activity
 *
 */

public class ActivityRouteHandler implements RouteProcessor {

    /**
     * A later entry with the same query-free URL replaces an earlier one.
     */
    private final Map<String, Class<? extends Activity>> activityByUrl = new HashMap<>();

    public ActivityRouteHandler() {
        registerRoutes();
    }

    private void registerRoutes() {
        // Any exception while reading the table is printed, and the map keeps whatever entries
        // were added before it.
        try {
            List<RouteEntry> routeTable = RouteTable.getRoutes();
            if (routeTable != null) {
                for (RouteEntry entry : routeTable) {
                    registerRoute(entry.url, entry.activityClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerRoute(String url, Class<? extends Activity> activityClass) {
        // Empty or null URLs are skipped, so they can never match.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String baseUrl = stripQuery(url);
        activityByUrl.put(baseUrl, activityClass);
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
        Intent intent = new Intent();
        // With no mapped class the Intent carries only data, so Android resolves it implicitly.
        if (activityByUrl.containsKey(baseUrl)) {
            intent.setClass(currentActivity, activityByUrl.get(baseUrl));
        }
        intent.setData(Uri.parse(url));
        if (extra != null) {
            intent.replaceExtras(extra);
        }
        // Added after replaceExtras so the given bundle cannot wipe it out.
        if (!TextUtils.isEmpty(callbackId)) {
            intent.putExtra("callback_id", callbackId);
        }
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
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
        String baseUrl = stripQuery(url);
        return activityByUrl.containsKey(baseUrl);
    }
}
