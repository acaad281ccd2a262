package com.galvonex.framework.router;

import android.content.Context;
import android.os.Bundle;

/**
 * A route handler registered with Router: it says which URLs it serves and opens them.
 */
public interface RouteProcessor {
    /** Opens url; the result, if any, goes back through Router.sendResult(.., callbackId, ..). */
    void execRoute(Context context, String url, int flags, Bundle bundle, String callbackId);

    boolean supportUrl(String url);
}
