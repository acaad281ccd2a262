/*
 * Opens the chat app sorting screen for a group and reports when it closes. dispose passes the
 * request's group id, type and range to the sort activity with startActivityForResult.
 * onActivityResult turns a result with the matching request code into a callback reply through
 * handleSortResult.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.ui.activity.ChatAppSortActivity;
import com.galvonex.ui.activity.ChatAppSortActivityCompat;

import org.json.JSONObject;

public class OpenChatAppSort extends BaseJsOperation implements ActivityResultListener {

    public OpenChatAppSort(Activity h5WebViewActivity) {
        super(h5WebViewActivity);
    }

    // 处理调整results
    private void handleSortResult(int resultCode, Intent data) {
        // Only the result code matters, and data is not read. RESULT_OK replies success with an
        // empty JSON object; anything else, including a cancel, replies failure with error code 1.
        if (resultCode == Activity.RESULT_OK) {
            JSONObject obj = new JSONObject();
            callback.setData(obj);
            callback.setSuccess(true);
        } else {
            callback.setSuccess(false);
            callback.setErrorCode(1);
        }
        callback.dispatch();
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // Pending is set after the null check, since the reply comes later from the activity
        // result.
        response.setPending(true);
        String groupId = params.optString("groupId");
        String groupType = params.optString("groupType");
        String groupRange = params.optString("groupRange");

        Intent intent;
        // API level 11 and above use ChatAppSortActivity, and older levels use
        // ChatAppSortActivityCompat; both take the same extra keys defined on ChatAppSortActivity.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            intent = new Intent(mActivity, ChatAppSortActivity.class);
        } else {
            intent = new Intent(mActivity, ChatAppSortActivityCompat.class);
        }
        intent.putExtra(ChatAppSortActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra(ChatAppSortActivity.EXTRA_GROUP_RANGE, groupRange);
        intent.putExtra(ChatAppSortActivity.EXTRA_GROUP_TYPE, groupType);
        mActivity.startActivityForResult(intent, RequestCodes.REQUEST_CHAT_APP_SORT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.REQUEST_CHAT_APP_SORT) {
            handleSortResult(resultCode, data);
        }
        // Always returns false, also after handling the sort result.
        return false;
    }
}
