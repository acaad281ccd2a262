/*
 * Opens the native file preview screen for a file described by the JS call's parameters. The call
 * fails with the same message when the parameters are missing or cannot be turned into file info.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.JSFileInfo;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class FilePreviewOperation extends BaseJsOperation {

    public FilePreviewOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject object = request.getParams();
        if (object == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // A null result stands for parameters JSFileInfo cannot build from, and fails like missing
        // ones.
        JSFileInfo fileInfo = JSFileInfo.constructFromJson(object);
        if (fileInfo != null) {
            // On success the response is left untouched and not pending, so execute sends it as
            // soon as dispose returns.
            Intent i = new Intent(mActivity, FilePreviewActivity.class);
            i.putExtra("previewfile", fileInfo.toKdDocInfo());
            i.putExtra("fromwherekey", "fromjs");// 从js界面过来的预览
            mActivity.startActivity(i);
        } else {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
        }
    }
}
