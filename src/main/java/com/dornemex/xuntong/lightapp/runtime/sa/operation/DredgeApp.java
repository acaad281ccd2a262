/*
 * Handles a bridge request to open an app's enablement screen in two steps. dispose reads the
 * request and asks an AppServiceLifeModel for the app's details. The model later calls
 * onAppDetailLoaded or onAppDetailFail, which start DredgeAppActivity and report the outcome
 * through the inherited callback. The type field carries the request's mode from dispose to that
 * later callback, so one instance serves one request at a time.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.activity.DredgeAppActivity;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.melvenix.android.ui.model.AppServiceLifeModel;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class DredgeApp extends BaseJsOperation implements AppServiceLifeModel.AppDetailCallback{

    /**
     * Mode taken from the request's "type" param: 0 opens the screen straight away, and 1 first
     * loads the app's open-auth permission detail.
     */
    private int type = 0;
    private AppServiceLifeModel lifeModel = new AppServiceLifeModel();
    public DredgeApp(Activity h5WebViewActivity) {
        super(h5WebViewActivity);
        // Registering here, before any dispose, is what routes the model's detail results back to
        // this object.
        lifeModel.register(this);
    }

    @Override
    public void onAppDetailFail() {
        callback.setSuccess(false);
        callback.setError( ContextUtils.getString2(R.string.get_app_error));
        callback.setErrorCode(1);
        callback.dispatch();
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // The result arrives asynchronously, so the response is marked pending before the null
        // check and its early return.
        response.setPending(true);
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }

        // A missing "type" defaults to 0, the direct-open mode.
        type = params.optInt("type",0);
        String appId = params.optString("appId");
        int appType = params.optInt("appType");
        String appName = params.optString("appName");
        lifeModel.loadAppDetail(appId);
    }

    @Override
    public void onAppDetailLoaded(PortalModel portalModel) {
        switch (type) {
            case 0:
                Intent intent = new Intent();
                intent.putExtra("extra_app_portal",portalModel);
                intent.putExtra("extra_app_category","");
                intent.setClass(mActivity, DredgeAppActivity.class);
                mActivity.startActivity(intent);
                callback.setSuccess(true);
                callback.setError("");
                callback.setErrorCode(1);
                callback.dispatch();
                break;
            case 1:
                // Type 1 adds a second async step: the permission detail for the app id is fetched
                // and passed as an extra. A failure there reports the same get_app_error message
                // and code 1 as a failed detail load.
                new AppPermissionModel().queryOpenAppAuth(portalModel.getAppId(), new AppPermissionModel.AuthCallback() {
                    @Override
                    public void onAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams detail) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, DredgeAppActivity.class);
                        intent.putExtra("extra_app_portal",portalModel);
                        intent.putExtra("extra_app_permission_detail",detail);
                        mActivity.startActivity(intent);
                        callback.setSuccess(true);
                        callback.dispatch();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        callback.setSuccess(false);
                        callback.setError( ContextUtils.getString2(R.string.get_app_error));
                        callback.setErrorCode(1);
                        callback.dispatch();
                    }
                });
                break;
        }

    }
}
