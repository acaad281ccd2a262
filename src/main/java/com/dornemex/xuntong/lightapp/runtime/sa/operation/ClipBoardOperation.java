package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * clipBoard: puts {text} on the clipboard.
 */
public class ClipBoardOperation extends BaseJsOperation {
    public ClipBoardOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String text = params != null ? params.optString("text", null) : null;
        if (text == null) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
                response.success(null);
            }
        });
    }
}
