/*
 * Lets a light app's JavaScript rename the organization by opening SetNavorgNameActivity for a
 * result. dispose only launches the screen and leaves the inherited callback pending. The outcome
 * arrives later in onActivityResult, which must be routed to this listener with the same request
 * code. The screen returns an integer error code and the new name as intent extras, and only the
 * code 14300 with a non-empty name is reported as success.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.activity.SetNavorgNameActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOrgNameOperation extends BaseJsOperation implements ActivityResultListener {

    public ChangeOrgNameOperation(Activity activity) {
        super(activity);
    }

    /**
     * 打开改名界面
     */
    private void openRenameScreen() {
        // 设置等待状态
        callback.setPending(true);
        Intent intent = new Intent();
        intent.setClass(mActivity, SetNavorgNameActivity.class);
        // 标识由微应用打开改名界面
        intent.putExtra(Constant.INTENT_IS_FROM_LIGHTAPP, true);
        // onActivityResult uses this request code to tell this screen's result apart from any
        // other activity result.
        mActivity.startActivityForResult(intent, RequestCodes.CHANGE_ORG_NAME);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        openRenameScreen();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断来源
        if (requestCode != RequestCodes.CHANGE_ORG_NAME) {
            // Results for other request codes are left alone; every path in this method returns
            // false.
            return false;
        }

        // A cancelled screen or missing data ends the request as a failure.
        if (data == null || resultCode != Activity.RESULT_OK) {
            callback.onFail(ContextUtils.getString2(R.string.js_bridge_1));
            return false;
        }

        // When the error-code extra is absent it reads as -1, which sends it into the failure
        // branch below.
        int errorCode = data.getIntExtra(
                Constant.INTENT_RESULT_CHANGE_NAME_ERRORCODE, -1);
        String orgName = data
                .getStringExtra(Constant.INTENT_RESULT_CHANGE_NAME_NEW_NAME);
        // Any other code, for example -1, goes to the script unchanged as a failed response.
        if (14300 != errorCode) {
            callback.setErrorCode(errorCode);
            callback.setSuccess(false);
            callback.dispatch();
            return false;
        }

        // Success sends data shaped like {"name": "<new name>"}; a null or empty name sends no
        // response from this branch.
        if(!StringUtils2.isEmpty(orgName)){
            JSONObject dataJson = new JSONObject();
            try {
                callback.setSuccess(true);
                dataJson.put("name", orgName);
                callback.setData(dataJson);
                callback.dispatch();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private interface Constant {
        public static final String INTENT_IS_FROM_LIGHTAPP = "intent_is_from_light_app";
        public static final String INTENT_RESULT_CHANGE_NAME_ERRORCODE = "result_change_name_errorcode";
        public static final String INTENT_RESULT_CHANGE_NAME_NEW_NAME = "result_change_name_newname";
    }
}
