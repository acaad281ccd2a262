package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video.VideoUploadData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.UploadAndDownloadService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;

/** video.upload: uploads a local video ({localId}); answers {serverId, localId}. */
public class VideoUploadOperation extends BaseOperation<VideoUploadData> implements UploadAndDownloadService.UploadCallback {
    private UploadAndDownloadService service;
    private String localId;

    @Override
    protected void executeOperation(VideoUploadData data) {
        if (data == null || TextUtils.isEmpty(data.localId) || !new File(data.localId).isFile()
                || LocalFiles.isPrivate(mActivity, new File(data.localId))) {
            onFail("local video not found");
            return;
        }
        localId = data.localId;
        service = ServiceLocator.createUploadService();
        service.register(this);
        service.uploadFiles(Collections.singletonList(localId), true);
    }

    @Override
    public void onUploadSuccess(String fileName, String fileId, String md5) {
        service.unregister(this);
        JSONObject result = new JSONObject();
        try {
            result.put("serverId", fileId);
            result.put("localId", localId);
            result.put("md5", md5);
        } catch (JSONException e) {
            // keys are constant
        }
        callbackSuccess(result);
    }

    @Override
    public void onUploadFailed(String msg) {
        service.unregister(this);
        onFail(msg);
    }
}
