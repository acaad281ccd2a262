package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.melvenix.android.ui.activity.EnterpriseAuthInputActivity;

import org.json.JSONObject;

/**
 * enterpriseAuth: company authentication. Opens the certification form (for the organisation type
 * in "type"); the page hears success once the form was submitted, a failure when the user left it.
 */
public class EnterpriseAuthOperation extends BaseJsOperation implements ActivityResultListener {
    /** EnterpriseAuthInputActivity.startForResult's request code. */
    private static final int REQUEST_AUTH = 5;

    public EnterpriseAuthOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String type = params != null ? params.optString("type", null) : null;
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                EnterpriseAuthInputActivity.startForResult(mActivity, type);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.success(null);
        } else {
            callback.onFail("");
        }
        return true;
    }
}
