package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.view.View;
import android.widget.TextView;

import com.dornemex.xuntong.lightapp.runtime.jsparams.DefTitleBarParams;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;

/**
 * defTitleBar: sets the title bar's right button ({right:{text, visible, callbackId}});
 * each tap answers the page with {callbackId}.
 */
public class DefTitleBarOperation extends BaseJsOperation {
    public DefTitleBarOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        DefTitleBarParams data = params != null ? fromJson(params.toString(), DefTitleBarParams.class) : null;
        final TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (data == null || titleBar == null || titleBar.getTitleBar() == null) {
            response.setFailure(ContextUtils.getString2(titleBar == null ? R.string.not_support_use_by_i_webview_titlebar : R.string.js_bridge_2));
            return;
        }
        final DefTitleBarParams.BtnDefParam right = data.getRight();
        if (right == null) {
            return;
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                View button = titleBar.getTitleBar().getTopRightBtn();
                if (button instanceof TextView && right.text != null) {
                    ((TextView) button).setText(right.text);
                }
                button.setVisibility(right.visible == 0 ? View.VISIBLE : View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("callbackId", right.callbackId);
                        } catch (org.json.JSONException e) {
                            // key is constant
                        }
                        response.success(data);
                    }
                });
            }
        });
    }
}
