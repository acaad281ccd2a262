/*
 * Shows or hides the web view's title bar from JS. dispose requires a TitleBar2 from findInstance
 * and throws IllegalArgumentException when none is available. It then posts a Runnable to the UI
 * thread that sets the bar's visibility from the "isShow" param and relays out the shell around
 * it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;

import org.json.JSONObject;

/**
 * Hybrid SA 设置TitleBar显示隐藏
 */
public class SetTitleBarVisibleOperation extends BaseJsOperation {

    public SetTitleBarVisibleOperation(Activity activity, Object... engines) {
        super(activity, engines);
    }

    @Override
    public void dispose(final JsRequest2 jsRequest, JsResponse response) throws Exception {

        JSONObject json = jsRequest.getParams();

        TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (titleBar == null) {
            throw new IllegalArgumentException(
                    ContextUtils.getString2(R.string.not_support_use_by_i_webview_titlebar));
        }

        postOnUi(new Runnable() {
            @Override
            public void run() {
                // With null params the bar is shown; with params lacking "isShow", optBoolean
                // returns false and the bar is hidden.
                boolean isShow = true;
                if (json != null) {
                    isShow = json.optBoolean("isShow");
                }
                // Showing reapplies the title style before adjusting the shell padding; hiding
                // adjusts the padding and then clears the translucent status bar setting on the
                // activity.
                if (isShow) {
                    titleBar.getTitleBar().setVisibility(View.VISIBLE);
                    titleBar.updateTitleStyle();
                    titleBar.adjustShellPadding();
                } else {
                    titleBar.getTitleBar().setVisibility(View.GONE);
                    titleBar.adjustShellPadding();
                    titleBar.getTitleBar().clearTranslucentStatus(mActivity);
                }
            }
        });
    }
}
