/*
 * Handles a JavaScript request naming one file by its localId, hands it as a one-item list to an
 * UploadAndDownloadService, and relays the service's answer. dispose validates the input and
 * registers this operation as the service's callback. onUploadSuccess or onUploadFailed then fill
 * and dispatch the inherited callback and unregister, so an instance serves one request at a time.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.UploadAndDownloadService;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载文件
 *
 */
public class DownloadFileOperation extends BaseJsOperation implements UploadAndDownloadService.UploadCallback{

    /**
     * Created per request in dispose; both callbacks use it to unregister, so they rely on dispose
     * having reached that point.
     */
    private UploadAndDownloadService downloadService;

    public DownloadFileOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Pending is set before validation; the early failures below dispatch at once with error
        // code 1.
        callback.setPending(true);
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        // The null default makes a missing key come back as null, which isEmpty treats like an
        // empty string.
        String serverUrl = params.optString("localId", null);
        if (TextUtils.isEmpty(serverUrl)) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        downloadService = ServiceLocator.createUploadService();
        downloadService.register(this);
        List<String> serverUrlList=new ArrayList<>();
        serverUrlList.add(serverUrl);
        downloadService.uploadAndOpenFiles(serverUrlList);
    }

    @Override
    public void onUploadFailed(String id) {
        callback.setSuccess(false);
        callback.setError(id);
        callback.dispatch();
        downloadService.unregister(this);
    }

    @Override
    public void onUploadSuccess(String path, String fileUrl, String id) {
        callback.setSuccess(true);
        JSONObject data=new JSONObject();
        try {
            // The service's fileUrl is exposed to JavaScript as serverId; if put throws, the
            // exception is only logged and the data goes out without that key.
            data.put("serverId",fileUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.setData(data);
        callback.dispatch();
        downloadService.unregister(this);
    }
}
