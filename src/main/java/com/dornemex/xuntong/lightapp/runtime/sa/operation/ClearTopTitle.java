/*
 * Clears the page's top title in response to a bridge call: dispose looks up the host's TitleBar2
 * through findInstance and, when there is one, posts a UI-thread task that sets the top title to
 * the empty string.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

public class ClearTopTitle extends BaseJsOperation{

    public ClearTopTitle(Activity h5WebViewActivity, Object... params) {
        super(h5WebViewActivity, params);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        final TitleBar2 titleBar = (TitleBar2) findInstance(TitleBar2.class);
        // Hosts without a TitleBar2 fail the call by throwing the runtime package's
        // IllegalArgumentException with a localized message, and nothing is posted.
        if (titleBar == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ContextUtils.getString2(R.string.not_support_use_by_i_webview_titlebar));
        }
        postOnUi(new Runnable() {
            @Override
            public void run() {
                titleBar.setTopTitle("");
            }
        });
    }
}
