package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video.VideoDownloadData;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.UploadAndDownloadService;

import org.json.JSONException;
import org.json.JSONObject;

/** video.download: downloads an uploaded video ({serverId}); answers {localId}. */
public class VideoDownloadOperation extends BaseOperation<VideoDownloadData> implements UploadAndDownloadService.DownloadCallback {
    private UploadAndDownloadService service;
    private String serverId;

    @Override
    protected void executeOperation(VideoDownloadData data) {
        if (data == null || TextUtils.isEmpty(data.serverId)) {
            onFail("serverId required");
            return;
        }
        serverId = data.serverId;
        service = ServiceLocator.createUploadService();
        service.register(this);
        service.downloadFile(serverId);
    }

    @Override
    public void onDownloadSuccess(String fileID, String filePath) {
        if (!serverId.equals(fileID)) {
            return;
        }
        service.unregister(this);
        JSONObject result = new JSONObject();
        try {
            result.put("localId", filePath);
        } catch (JSONException e) {
            // key is constant
        }
        callbackSuccess(result);
    }

    @Override
    public void onDownloadFailed(String fileID) {
        if (!serverId.equals(fileID)) {
            return;
        }
        service.unregister(this);
        onFail("download failed");
    }

    @Override
    public void onDownloadProgress(String fileID, int progress) {
    }
}
