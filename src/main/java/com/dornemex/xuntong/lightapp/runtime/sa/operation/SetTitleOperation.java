/*
 * Sets the title-bar text from the request's "title" param. dispose requires a TitleBar2 from
 * findInstance, throwing IllegalArgumentException with a string resource when none is available,
 * and applies the title inside a Runnable posted with postOnUi. The response is not touched here.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;

import org.json.JSONException;

/**
 * 设置标题栏标题
 */
public class SetTitleOperation extends BaseJsOperation {
    public SetTitleOperation(Activity activity, Object... engines) {
        super(activity, engines);
    }

    @Override
    public void dispose(final JsRequest2 jsRequest, JsResponse response) throws Exception {
        TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (titleBar == null) {
            throw new IllegalArgumentException(ContextUtils.getString2(R.string.not_support_use_by_i_webview_titlebar));
        }
        postOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null params are ignored; a missing "title" is only logged and the
                    // title is left as it was.
                    if (jsRequest.getParams() == null) {
                        return;
                    }
                    // getString also turns a non-string value into text, so a title of 12 is shown
                    // as "12".
                    String title = jsRequest.getParams().getString("title");
                    titleBar.setTopTitle(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
