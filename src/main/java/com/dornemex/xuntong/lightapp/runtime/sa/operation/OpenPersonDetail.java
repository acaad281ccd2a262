/*
 * Opens a person's profile from an openId. An id ending in ConfigHelper.appSuffix goes straight to
 * the profile screen by id. Any other id is first resolved into a PersonDetail by an asynchronous
 * PersonByOpenIdRequest that carries the stored open token, and the profile opens from the network
 * callback. A missing parameter object or a blank openId sets a failure and an error message on
 * the response.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.PersonByOpenIdRequest;
import com.dornemex.eas.eclite.message.openserver.PersonByOpenIdResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class OpenPersonDetail extends BaseJsOperation {

    public OpenPersonDetail(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject obj = request.getParams();
        if (obj == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // optString yields an empty string when the key is absent, and isBlank rejects that along
        // with ids made only of whitespace.
        final String openId = obj.optString("openId");
        if (!StringUtils2.isBlank(openId)) {
            if (openId.endsWith(ConfigHelper.appSuffix)) {
                AppNavigator.openUserInfoForResultById(mActivity, openId, -1);
            } else {
                PersonByOpenIdRequest requst = new PersonByOpenIdRequest();
                requst.setOpenId(openId);
                requst.setToken(PreferenceStore.getInstance().getOpenToken());
                // The request runs asynchronously. On this path dispose returns without setting a
                // result, and the callback below only navigates.
                NetworkExecutor.execute(requst, new PersonByOpenIdResponse(), new TaskCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseJsonResponse) result);
                    }

                    // The parameter named response here shadows the outer JsResponse, so nothing
                    // in this callback writes to the bridge response. A reply that is not ok is
                    // dropped without any message.
                    public void handleResponse(BaseJsonResponse response) {
                        //判断当前的activity是否已经关闭，如果关闭则不做返回操作。
                        if(ActivityUtil.isActivityFinished(mActivity)){
                            return;
                        }
                        if (!response.isOk()) {
                            return;
                        }
                        PersonDetail personDetail = ((PersonByOpenIdResponse) response).getPersonDetail();
                        AppNavigator.openUserInfoNoFlags(mActivity, personDetail);
                    }
                });
            }
        } else {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
        }
    }
}
