/*
 * Calls setBottomBarVisibility(0) on the UI thread for a TitleBar2 found among the construction
 * arguments or the activity.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

@Deprecated
public class TitleBarOperation extends BaseJsOperation {

    public TitleBarOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        final TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (titleBar != null) {
            // The response is not pending, so execute may send it before this runnable has run.
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    titleBar.setBottomBarVisibility(0);
                }
            });
        } else {
            // Without a TitleBar2 the call fails: execute catches this package's
            // IllegalArgumentException, logs it and sends the message as the error.
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ContextUtils.getString2(R.string.not_support_use_by_i_webview_titlebar));
        }
    }
}
