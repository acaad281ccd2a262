/*
 * Bridges a JavaScript check-in feedback call to a native feedback screen and reports back when
 * that screen returns. dispose validates the params, marks the response pending, splits the
 * comma-separated reasons into a list and starts the screen on the UI thread with the
 * CHECK_IN_FEEDBACK request code. onActivityResult then fills the inherited callback with success
 * or an error plus the callback id, and dispatches it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.checkin.activity.MobileCheckInFeedbackActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInFeedbackOperation extends BaseJsOperation implements ActivityResultListener {
    public CheckInFeedbackOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Without params the response is failed but is neither marked pending nor dispatched here,
        // and no screen is started.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        final String feedbackType = params.optString("feedbackType");
        final String signId = params.optString("signId");
        String exceptionFeedbackReason = params.optString("exceptionFeedbackReason");
        final ArrayList<String> reasons = new ArrayList<>();
        // optString returns an empty string for a missing key, so the list stays empty rather than
        // holding one blank entry; for example "a,b" gives [a, b].
        if (exceptionFeedbackReason != null && !exceptionFeedbackReason.isEmpty()) {
            reasons.addAll(Arrays.asList(exceptionFeedbackReason.split(",")));
        }
        // The screen's result arrives later through onActivityResult, which is why the response is
        // left pending here.
        postOnUi(new Runnable() {
            @Override
            public void run() {
                MobileCheckInFeedbackActivity.startForResult(mActivity,signId,feedbackType,reasons,RequestCodes.CHECK_IN_FEEDBACK);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject json = new JSONObject();
        try {
            json.put("callBackId",request.getCallbackId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success needs both the matching request code and RESULT_OK; a cancel or any other code
        // yields the feedback error text.
        if(RequestCodes.CHECK_IN_FEEDBACK == requestCode && Activity.RESULT_OK == resultCode) {
            callback.setSuccess(true);
        }else {
            callback.setSuccess(false);
            callback.setError(ContextUtils.getString2(R.string.check_in_feedback_error));
        }
        callback.setData(json);
        callback.dispatch();
        return false;
    }
}
