package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.UploadAndDownloadService;

/**
 * downloadVoice: downloads an uploaded recording ({serverId}); answers {localId}.
 */
public class DownloadVoiceOperation extends BaseJsOperation implements UploadAndDownloadService.DownloadCallback {
    private UploadAndDownloadService service;
    private String serverId;
    private JsResponse pendingResponse;

    @Override
    public void onDownloadSuccess(String fileID, String filePath) {
        if (!serverId.equals(fileID)) {
            return;
        }
        service.unregister(this);
        JSONObject data = new JSONObject();
        try {
            data.put("localId", filePath);
        } catch (org.json.JSONException e) {
            // key is constant
        }
        pendingResponse.success(data);
    }

    @Override
    public void onDownloadFailed(String fileID) {
        if (serverId.equals(fileID)) {
            service.unregister(this);
            pendingResponse.onFail("download failed");
        }
    }

    @Override
    public void onDownloadProgress(String fileID, int progress) {
    }

    public DownloadVoiceOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        serverId = params != null ? params.optString("serverId", "") : "";
        if (serverId.length() == 0) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        pendingResponse = response;
        service = ServiceLocator.createUploadService();
        service.register(this);
        service.downloadFile(serverId);
    }
}
