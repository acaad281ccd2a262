/*
 * Starts a free call to a colleague named by the JS parameter openId. dispose validates the
 * parameter and then takes one of two paths. An openId that does not end with
 * ConfigHelper.appSuffix is looked up on the server with a PersonInfoRequest; one that does is
 * looked up in the local person cache. On either path, a person with a default phone opens
 * FreeCallWaitingActivity and the call succeeds. A person without a phone gives error 11902, while
 * 11901 (person not found) is used only on the local path.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.ui.activity.FreeCallWaitingActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.PersonInfoRequest;
import com.dornemex.eas.eclite.message.openserver.PersonInfoResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

/**
 * 给员工免费打电话
 */
public class FreeCallOperation extends BaseJsOperation {

    public FreeCallOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {
        // The response is marked pending up front because the server path answers from an async
        // callback. The synchronous paths dispatch before returning.
        response.setPending(true);
        JSONObject customData = request.getParams();
        if (customData != null) {
            String openId = customData.optString("openId");
            if (StringUtils2.isEmpty(openId)) {
                response.setSuccess(false);
                response.setError(ContextUtils.getString2(R.string.js_bridge_2));
                response.dispatch();
                return;
            }

            // An openId without the suffix runs the server branch, which returns early. So the
            // cache lookup below is reached only for IDs that end with the suffix.
            if (!openId.endsWith(ConfigHelper.appSuffix)) {

                PersonInfoRequest netRequest = new PersonInfoRequest();
                netRequest.setOpenId(openId);
                // The request carries the open token held in PreferenceStore.
                netRequest.setToken(PreferenceStore.getInstance().getOpenToken());

                NetworkExecutor.send(netRequest, new PersonInfoResponse(), new TaskCallback() {

                    @Override
                    public void onSuccess(Object param) {
                        handleResponse((BaseJsonResponse) param);
                    }

                    public void handleResponse(BaseJsonResponse jsonResponse) {
                        // A finishing activity and a non-OK reply both end in onFail with an empty
                        // message, without the error codes used by the other failures.
                        if (ActivityUtil.isActivityFinishing(mActivity)) {
                            response.onFail("");
                            return;
                        }

                        if (!jsonResponse.isOk()) {
                            response.onFail("");
                            return;
                        }

                        PersonInfoResponse personInfoResponse = (PersonInfoResponse) jsonResponse;
                        PersonDetail target = personInfoResponse.getPersonDetail();
                        // On this path, a missing PersonDetail and one without a phone are both
                        // reported as 11902. Only the local path separates them with 11901.
                        if (target != null && !TextUtils.isEmpty(target.defaultPhone)) {
                            FreeCallWaitingActivity.start(mActivity, target.defaultPhone, target.id);
                            response.success(null);
                        } else {
                            response.setSuccess(false);
                            response.setErrorCode(11902);
                            response.setError(ContextUtils.getString2(R.string.js_bridge_6));
                            response.dispatch();
                        }
                    }
                });
                return;
            }

            final PersonDetail target = PersonCacheDao2.getInstance().getByPersonId(openId);
            // Each failing branch sets errorMsg, so the error is set and dispatched once after the
            // branches.
            String errorMsg = "";
            if (target != null) {
                if (!TextUtils.isEmpty(target.defaultPhone)) {
                    FreeCallWaitingActivity.start(mActivity, target.defaultPhone, target.id);
                    response.success(null);
                    return;
                } else {
                    response.setSuccess(false);
                    response.setErrorCode(11902);
                    errorMsg = ContextUtils.getString2(R.string.js_bridge_6);
                }
            } else {
                response.setSuccess(false);
                response.setErrorCode(11901);
                errorMsg = ContextUtils.getString2(R.string.js_bridge_7);
            }
            response.setError(errorMsg);
            response.dispatch();
        } else {
            // A request with no params fails with the generic bridge error and no error code.
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.dispatch();
        }
    }
}
