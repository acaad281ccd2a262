package com.galvonex.router.handler2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenix.android.util.SchemeRouter;
import com.galvonex.framework.router.RouteProcessor;
import com.galvonex.framework.router.Router;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * host(Path)匹配
 *
 */

public class SimpleRouteHandler implements RouteProcessor {

    private Set<String> hosts = new HashSet<>();

    public SimpleRouteHandler() {
        hosts.add("cloudhub://status");
        hosts.add("cloudhub://local");
        hosts.add("cloudhub://todo");
        hosts.add("cloudhub://todonew");
        hosts.add("cloudhub://todolist");
        hosts.add("cloudhub://chat");
        hosts.add("cloudhub://personalsetting");
        hosts.add("cloudhub://start");
        hosts.add("cloudhub://invite");
        hosts.add("cloudhub://voiceMeeting");
        hosts.add("cloudhub://createvoicemeeting");
        hosts.add("cloudhub://personinfo");
        hosts.add("cloudhub://filepreview");
        hosts.add("cloudhub://enterpriseauth");
        hosts.add("cloudhub://orglist");
        hosts.add("cloudhub://appdetail");
        hosts.add("cloudhub://appcategory");
        hosts.add("cloudhub://lightapp");
        hosts.add("cloudhub://appbrand");
        hosts.add("cloudhub://freecall");
        hosts.add("cloudhub://createteam");
        hosts.add("cloudhub://groupfile");
        hosts.add("cloudhub://live");
        hosts.add("cloudhub://liveReservation");
        hosts.add("cloudhub://chatdetail");
        hosts.add("cloudhub://jointoforward");
        hosts.add("cloudhub://photoapp");
        hosts.add("cloudhub://takephotoapp");
        hosts.add("cloudhub://videoapp");
        hosts.add("cloudhub://myfileapp");
        hosts.add("cloudhub://enterprisedisk");
        hosts.add("cloudhub://atapp");
        hosts.add("cloudhub://locationapp");
        hosts.add("cloudhub://voicemeetingapp");
        hosts.add("cloudhub://smsnotifyapp");
        hosts.add("cloudhub://tracelessapp");
        hosts.add("cloudhub://liveapp");
        hosts.add("cloudhub://recognizeqrcodeandbizcard");
        hosts.add("cloudhub://xiaoyun");

        hosts.add("cloudhub://todonotice");
    }

    @Override
    public void execRoute(Context currentActivity, String url, int flags, Bundle bundle, final String callbackId) {
        // Recorded before handleScheme runs, so the id is already set while the scheme is handled.
        Router.setCallbackId(callbackId);
        // The flags and bundle are ignored; only the raw URL, query included, is passed on. The route's
        // caller hears whether the link was opened.
        SchemeRouter.handleScheme(currentActivity, url, null, new SchemeRouter.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // callbackId is final so this anonymous callback can read it; the third argument
                // is always null.
                Router.sendResult(isSuccess, callbackId, null);
            }
        });
    }

    @Override
    public boolean supportUrl(String url) {
        // Null or empty URLs are rejected before indexOf is called on them.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int point = url.indexOf("?");
        String urlWithoutQuery = url;
        if (point != -1) {
            urlWithoutQuery = url.substring(0, point);
        }
        return hosts.contains(urlWithoutQuery);
    }
}
