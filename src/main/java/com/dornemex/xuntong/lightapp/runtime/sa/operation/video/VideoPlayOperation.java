package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video.VideoPlayData;
import com.melvenix.android.config.ConfigHelper;

import java.io.File;

/** video.play: plays a local video ({localId}) in the device's player. */
public class VideoPlayOperation extends BaseOperation<VideoPlayData> {
    @Override
    protected void executeOperation(VideoPlayData data) {
        if (data == null || TextUtils.isEmpty(data.localId) || !new File(data.localId).isFile()) {
            onFail("local video not found");
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(mActivity, ConfigHelper.fileProviderAuthority, new File(data.localId));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivity(intent);
            callbackSuccess(null);
        } catch (Exception e) {
            onFail(String.valueOf(e.getMessage()));
        }
    }
}
