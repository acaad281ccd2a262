/*
 * Opens the screen for a merged-forward chat record, passing mergeId and an optional title as
 * Intent extras. A missing parameter object or an empty mergeId fails through response.onFail.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.ui.MergeMsgChatRecordActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

/**
 * 打开合并转发的聊天记录
 */
public class OpenMergeChatRecord extends BaseJsOperation {
    public OpenMergeChatRecord(Activity activity, Object... context) {
        super(activity, context);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject object = request.getParams();
        if (object == null) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // optString returns an empty string for a missing key, so the isEmpty check covers an
        // absent mergeId and an empty one alike.
        final String mergeId = object.optString("mergeId");
        if (TextUtils.isEmpty(mergeId)) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        final String title = object.optString("title");
        postOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, MergeMsgChatRecordActivity.class);
                intent.putExtra("mergeId", mergeId);
                intent.putExtra("title", title);
                mActivity.startActivity(intent);
            }
        });
        // Success is reported right after posting, before the Runnable has run, so it confirms the
        // request was accepted rather than that the screen opened.
        response.success(null);
    }
}
