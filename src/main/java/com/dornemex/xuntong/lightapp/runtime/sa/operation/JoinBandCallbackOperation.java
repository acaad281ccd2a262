/*
 * Handles the result a page sends after joining a company: when success is true and data carries a
 * non-empty eId, it closes the home screen and switches to that company, and in every case it then
 * finishes the current activity.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

/**
 * 加入企业完成后的回调
 */

public class JoinBandCallbackOperation extends BaseJsOperation {

    public JoinBandCallbackOperation(Activity activity) {
        super(activity);
    }

    //{"success":true,"error":"","errorCode":0,"data":{"eId":"990000"}}
    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject jsonObject = request.getParams();
        boolean success = jsonObject.optBoolean("success");
        String error = jsonObject.optString("error");
        int errorCode = jsonObject.optInt("errorCode");
        if(success) {
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                String eId = dataJson.optString("eId");
                if(!StringUtils2.isEmpty(eId)) {
                    HomeMainFragmentActivity.finishHomeMain();
                    AppNavigator.switchCompany(mActivity, eId);
                }
            }
        }
        // Runs on failure, missing data or an empty eId too; the response is never written or
        // dispatched here.
        mActivity.finish();
    }
}
