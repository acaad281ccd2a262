package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.cast.CastHelper;

/**
 * screenShare: starts casting the screen (or offers to stop the casting in progress), as the
 * projection of a light app does.
 */
public class ScreenShareOperation extends BaseJsOperation {

    public ScreenShareOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        postOnUi(new Runnable() {
            @Override
            public void run() {
                CastHelper.startProjection(mActivity);
            }
        });
    }
}
