package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video.VideoSelectData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** video.select: picks up to maxCount videos; answers {localIds:[...]}. */
public class VideoSelectOperation extends BaseOperation<VideoSelectData> implements ActivityResultListener {
    private int maxCount = 1;

    @Override
    protected void executeOperation(VideoSelectData data) {
        if (mActivity == null || mResultModel == null) {
            onFail("selecting needs a light app screen");
            return;
        }
        maxCount = data != null && data.maxCount > 0 ? data.maxCount : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        mResultModel.addActivityResultListener(this);
        mActivity.startActivityForResult(intent, RequestCodes.VIDEO_SELECT);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != RequestCodes.VIDEO_SELECT) {
            return false;
        }
        mResultModel.removeActivityResultListener(this);
        if (resultCode != Activity.RESULT_OK || intent == null) {
            onFail("cancelled");
            return true;
        }
        JSONArray ids = new JSONArray();
        try {
            if (intent.getClipData() != null) {
                for (int i = 0; i < intent.getClipData().getItemCount() && ids.length() < maxCount; i++) {
                    ids.put(LocalFiles.copy(mActivity, intent.getClipData().getItemAt(i).getUri(), ".mp4").getAbsolutePath());
                }
            } else if (intent.getData() != null) {
                ids.put(LocalFiles.copy(mActivity, intent.getData(), ".mp4").getAbsolutePath());
            }
            JSONObject result = new JSONObject();
            result.put("localIds", ids);
            callbackSuccess(result);
        } catch (Exception e) {
            onFail(String.valueOf(e.getMessage()));
        }
        return true;
    }
}
