package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.util.Base64;

import com.dornemex.xuntong.lightapp.runtime.LocalResourceManager;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * getLocalImgData: a local image ({localId}) as {localData}, a data: URL with base64 JPEG.
 */
public class GetLocalImgDataOperation extends BaseJsOperation {
    public GetLocalImgDataOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        String localId = params != null ? params.optString("localId", "") : "";
        String path = LocalResourceManager.getInstance().hasLocalResource(localId)
                ? LocalResourceManager.getInstance().getLocalResource(localId) : localId;
        File file = new File(path);
        if (!file.isFile() || LocalFiles.isPrivate(mActivity, file)) {
            response.setFailure(ContextUtils.getString2(R.string.local_file_not_exist));
            return;
        }
        byte[] bytes = FileUtils.readFileToByteArray(file);
        JSONObject data = new JSONObject();
        data.put("localData", "data:" + MimeUtils.getMimeType(path) + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP));
        response.setData(data);
    }
}
