/*
 * Hands two URLs on to RouteHandler objects. Each query-free URL is the key of one handler;
 * supportUrl checks for the key, and execRoute passes the full URL, the context, callbackId and
 * the extra bundle to that handler. The flags argument is not passed on.
 */
package com.galvonex.router.handler2;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.framework.router.RouteProcessor;
import com.galvonex.router.handler.MeetingLiveHandler;
import com.galvonex.router.handler.ParticipantHashHandler;
import com.galvonex.router.handler.RouteHandler;

import java.util.HashMap;
import java.util.Map;

public class DelegatingRouteHandler implements RouteProcessor {

    private final Map<String, RouteHandler> handlers = new HashMap<>();

    public DelegatingRouteHandler() {
        handlers.put("cloudhub://createLive", new MeetingLiveHandler());
        handlers.put("cloudhub://createGroup/judgeExist", new ParticipantHashHandler());
    }

    private static String stripQuery(String url) {
        int qmIndex = url.indexOf("?");
        if (qmIndex > -1) {
            url = url.substring(0, qmIndex);
        }
        return url;
    }

    @Override
    public void execRoute(Context context, String url, int flags, Bundle extra, String callbackId) {
        String baseUrl = stripQuery(url);
        // Only URLs whose query-free part is a key here can be dispatched, and the handler still
        // receives the query.
        handlers.get(baseUrl).handle(context, url, callbackId, extra);
    }

    @Override
    public boolean supportUrl(String url) {
        String baseUrl = stripQuery(url);
        return handlers.containsKey(baseUrl);
    }
}
