package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import java.io.File;

/**
 * selectFile: lets the user pick a file; answers {localId, name, size}.
 */
public class SelectFileOperation extends BaseJsOperation implements ActivityResultListener {
    private JsResponse pendingResponse;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != requestCode() || pendingResponse == null) {
            return false;
        }
        JsResponse response = pendingResponse;
        pendingResponse = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            response.onFail("cancelled");
            return true;
        }
        try {
            String name = data.getData().getLastPathSegment();
            String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
            File file = LocalFiles.copy(mActivity, data.getData(), ext);
            JSONObject result = new JSONObject();
            result.put("localId", file.getAbsolutePath());
            result.put("name", name);
            result.put("size", file.length());
            response.success(result);
        } catch (Exception e) {
            response.onFail(String.valueOf(e.getMessage()));
        }
        return true;
    }

    public SelectFileOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /** The request code the picker's result comes back with. */
    protected int requestCode() {
        return RequestCodes.SELECT_FILE;
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        pendingResponse = response;
        postOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                mActivity.startActivityForResult(intent, requestCode());
            }
        });
    }
}
