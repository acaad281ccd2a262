/*
 * Accepts a bridge request and does nothing: dispose leaves both the request and the response
 * untouched.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

/**
 * Function: 什么都不做
 */

public class NoOpOperation extends BaseJsOperation{
    public NoOpOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {

    }
}
