/*
 * Reports success at once, then launches the screen-casting flow on the UI thread through
 * postOnUi, so the result does not wait for casting to start or finish.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.cast.CastLauncher;

/**
 * 推屏
 */

public class CastScreen extends BaseJsOperation {
    public CastScreen(Activity activity, Object... context) {
        super(activity, context);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        response.setSuccess(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                CastLauncher.launch(mActivity);
            }
        });
    }
}
