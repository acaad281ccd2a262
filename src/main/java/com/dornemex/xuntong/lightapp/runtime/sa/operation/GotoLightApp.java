/*
 * Opens another light app or a web page from a bridge call and relays the result it sends back.
 * dispose parses the request into RequestParams, derives the target id and URL param, registers
 * for activity results and launches on the UI thread with request code 10001. onActivityResult
 * matches that code and builds the callback reply. The parsed request stays in a field because
 * onActivityResult reads its callback id later.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PortalModelDao;
import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.dornemex.xuntong.lightapp.runtime.jsparams.GotoLightAppParams;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoLightApp extends  BaseJsOperation implements ActivityResultListener{

    public  GotoLightApp(Activity activity){
        super(activity);
    }

    private boolean isCloudHub = false;
    private String mAppId = "";
    private String urlParam = "";
    private GotoLightAppParams.RequestParams requestParams;
    @Override
    public void dispose(JsRequest2 request, JsResponse response) {
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        String jsonStr = params.toString();
        // A request that does not map onto RequestParams gives null and fails like a missing
        // params object.
        requestParams = this.fromJson(jsonStr, GotoLightAppParams.RequestParams.class);
        if(requestParams == null) {
            response.setSuccess(false);
            response.setError( ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }

        response.setPending(true);

        // A null urlParam becomes "" so Uri.parse gets a string; such a Uri has no scheme and
        // takes the else branch.
        String requestParam = requestParams.getUrlParam() == null ? "" : requestParams.getUrlParam();

        Uri uri = Uri.parse(requestParam);
        if("cloudhub".equals(uri.getScheme())) {
            isCloudHub = true;
            mAppId = uri.getQueryParameter("appid");
            urlParam = uri.getQueryParameter("urlparam");
        } else {
            mAppId = requestParams.getAppId();
            urlParam = requestParams.getUrlParam();
        }

        // The listener is added before launching so the result for request code 10001 is heard;
        // onActivityResult removes it again.
        getListener().addActivityResultListener(GotoLightApp.this);
        callback.setNotifyEnabled(false);
        // The app opens through requests and dialogs that need the UI thread; bridge calls come on the WebView's.
        postOnUi(new Runnable() { @Override public void run() {
        // With no app id, the URL is opened in a web view titled with the requested app name.
        if (TextUtils.isEmpty(mAppId)) {
            LightAppNavigator.openWebViewResult(mActivity,urlParam,requestParams.getAppName(),10001);
            callback.success(null);
        } else if (TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(urlParam) && urlParam != null && urlParam.startsWith("http")) {
            LightAppNavigator.openWebViewResult(mActivity,urlParam,requestParams.getAppName(),10001);
            response.success(null);
        } else if ("900001".equals(mAppId) && !TextUtils.isEmpty(urlParam)) {
            String openName = null;
            if (!TextUtils.isEmpty(requestParams.getAppName())) {
                openName = requestParams.getAppName();
            }
            LightAppLauncher.launchAppForResult(mActivity, mAppId, openName, urlParam, 10001);
        } else {
            // Other ids are looked up in the local PortalModel store. An unknown id is still
            // launched with the requested id, and an empty app name is passed as null.
            PortalModelDao dao = new PortalModelDao("");
            PortalModel model = dao.findById(mAppId);
            if (model == null) {
                LightAppLauncher.launchAppForResult(mActivity, mAppId,
                        TextUtils.isEmpty(requestParams.getAppName()) ? null : requestParams.getAppName(),
                                urlParam, 10001);
            } else {
                LightAppLauncher.launchAppForResult(mActivity, model.getAppId(),
                         requestParams.getAppName(), urlParam, 10001);
            }
            callback.success(null);
        }
        }});
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            // A reply needs an OK result, the "extra_light_app_call_back" extra and a non-empty
            // callback id in the stored request. The reply is {"callBackId": id, "callBackData":
            // extra}.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_light_app_call_back")
                    && !TextUtils.isEmpty(requestParams.getCallbackId())) {
                String callbackData = data.getStringExtra("extra_light_app_call_back");
                JSONObject result = new JSONObject();
                try {
                    result.put("callBackId",requestParams.getCallbackId());
                    result.put("callBackData",callbackData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.success(result);
            }
            // Any result with code 10001 unregisters the listener, whether or not a reply was
            // sent, and false is always returned.
            getListener().removeActivityResultListener(this);
        }
        return false;
    }

}
