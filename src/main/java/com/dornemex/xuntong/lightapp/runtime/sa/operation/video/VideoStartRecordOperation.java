package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.android.service.base.IProguard;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** video.startRecord: records a video with the camera app; answers {localId} of the recorded file. */
public class VideoStartRecordOperation extends BaseOperation<IProguard> implements ActivityResultListener {
    @Override
    protected void executeOperation(IProguard data) {
        if (mActivity == null || mResultModel == null) {
            onFail("recording needs a light app screen");
            return;
        }
        mResultModel.addActivityResultListener(this);
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RequestCodes.VIDEO_RECORD);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != RequestCodes.VIDEO_RECORD) {
            return false;
        }
        mResultModel.removeActivityResultListener(this);
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            onFail("cancelled");
            return true;
        }
        try {
            File file = LocalFiles.copy(mActivity, intent.getData(), ".mp4");
            JSONObject result = new JSONObject();
            result.put("localId", file.getAbsolutePath());
            result.put("size", file.length());
            callbackSuccess(result);
        } catch (Exception e) {
            onFail(String.valueOf(e.getMessage()));
        }
        return true;
    }
}
