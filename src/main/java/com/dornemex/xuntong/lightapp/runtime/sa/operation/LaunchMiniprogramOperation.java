/*
 * Opens a mini program through ShareHelper.launch using miniprogramType, userName and path from
 * the params, and reports an outcome that arrives later as a local broadcast. A failed launch call
 * fails the response at once, while a successful one leaves it pending and registers the receiver.
 * The receiver unregisters itself on delivery and turns the broadcast into success with extraData
 * or failure with errorMsg through callback.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ShareHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.logsdk.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开小程序
 */

public class LaunchMiniprogramOperation extends BaseJsOperation {


    /**
     * Unregisters first, so at most one broadcast is handled per registration. A null
     * launchMiniProgramResult makes put remove the key, so success then carries an empty object.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopListener();
            if (intent != null) {
                // Broadcasts with any other action are ignored, although the receiver has already
                // been unregistered by then.
                if ("com.galvonex.bridge.launchMiniprogram".equals(intent.getAction())) {
                    boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                    String errorMsg = intent.getStringExtra("errorMsg");
                    String data = intent.getStringExtra("launchMiniProgramResult");
                    LogUtil.i("LaunchMiniProgram", "isSuccess=" + isSuccess + ";errorMsg=" + errorMsg + ";extraData=" + data);
                    if (isSuccess){
                        try{
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("extraData",data);
                            callback.success(jsonObject);
                        }catch (JSONException ex){
                            callback.onFail(ex.getMessage());
                        }
                    }else{
                        // errorMsg is null when the broadcast lacks that extra.
                        callback.onFail(errorMsg);
                    }
                }
            }
        }
    };

    public LaunchMiniprogramOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    private void registerListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvonex.bridge.launchMiniprogram");
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(resultReceiver, intentFilter);
    }

    private void stopListener() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(resultReceiver);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject jsonObject = request.getParams();
        if (jsonObject == null) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        // Missing keys give type 0 and empty strings for the id and the path.
        int wxMiniAppVersion = jsonObject.optInt("miniprogramType", 0);
        String wxMiniAppId = jsonObject.optString("userName");
        String wxMiniAppPath = jsonObject.optString("path");
        boolean isSuccess = new ShareHelper(mActivity).launch(wxMiniAppVersion, wxMiniAppId, wxMiniAppPath);
        // No receiver is registered on this path, so nothing is left listening.
        if (!isSuccess) {
            response.onFail(ContextUtils.getString2(R.string.toast_56));
            return;
        }

        LogUtil.i("LaunchMiniProgram", "startListener userName=" + wxMiniAppId + ";path=" + wxMiniAppPath + ";miniprogramType=" + wxMiniAppVersion);
        // Registered only after launch returned true.
        registerListener();
    }
}
