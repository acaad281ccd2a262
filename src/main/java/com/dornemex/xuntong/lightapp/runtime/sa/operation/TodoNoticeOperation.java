/*
 * Opens the to-do notice screen for the app id that JavaScript passes in, putting it in the
 * go_to_appid extra, and reports success right after starting the activity.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.todonoticenew.TodoNoticeActivity;

import org.json.JSONObject;

public class TodoNoticeOperation extends BaseJsOperation {

    public TodoNoticeOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        response.setPending(true);
        // Missing params fail through onFail. A missing appId is not rejected: optString yields an
        // empty string, which is passed on as the extra.
        if(params == null) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        String appId = params.optString("appId");
        Intent intent = new Intent(mActivity, TodoNoticeActivity.class);
        intent.putExtra("go_to_appid",appId);
        mActivity.startActivity(intent);
        callback.success(null);
    }
}
