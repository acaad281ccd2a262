/*
 * Uploads one local file named by JavaScript and returns its server URL. dispose resolves localId
 * first under FileUtils3.localFileDir and then as a plain path, and rejects files that are missing
 * or private. It may show a loading dialog, then hands the absolute path to an
 * UploadAndDownloadService with this operation registered as its callback. onUploadSuccess and
 * onUploadFailed close the dialog, dispatch the inherited callback and unregister.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.UploadAndDownloadService;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.LoadingDialogManager;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class UploadFileOperation extends BaseJsOperation implements UploadAndDownloadService.UploadCallback{

    private UploadAndDownloadService uploadService;
    /**
     * Kept from dispose so onUploadSuccess can return the caller's original localId next to
     * serverId.
     */
    private String localId="";

    public UploadFileOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        callback.setPending(true);
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        localId = params.optString("localId", null);
        // The dialog is shown unless isShowProgressTips is 0; a missing key counts as 1.
        final boolean show = params.optInt("isShowProgressTips", 1) != 0;
        if (TextUtils.isEmpty(localId)) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        // A relative id is tried inside the local file directory first, with localId as a full
        // path as the fallback; for example "a.amr" first becomes localFileDir + "a.amr".
        File file = new File(FileUtils3.localFileDir + localId);
        if(!file.exists()){
            file = new File(localId);
        }
        // A file that LocalFiles.isPrivate flags gets the same not-existing error as a missing
        // one.
        if(!file.exists() || LocalFiles.isPrivate(mActivity, file)){
            callback.onFail(ContextUtils.getString2(R.string.local_file_not_exist));
            return;
        }
        postOnUi(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps a second dialog from opening over one already shown.
                if (show && !LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().showDialog(mActivity, ContextUtils.getString2(R.string.enterprise_sort_3), true, true);
                }
            }
        });
        uploadService = ServiceLocator.createUploadService();
        uploadService.register(this);
        List<String> localPathList=new ArrayList<>();
        localPathList.add(file.getAbsolutePath());
        uploadService.uploadFiles(localPathList, true);
    }

    @Override
    public void onUploadFailed(String errorMsg) {
        // Dismissal is posted to the UI thread, while the failure dispatch below runs at once on
        // the calling thread.
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if (LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
            }
        });
        callback.setSuccess(false);
        callback.setError(errorMsg);
        callback.dispatch();
        uploadService.unregister(this);
    }

    @Override
    public void onUploadSuccess(String path, String fileUrl, String errorMsg) {
        // Unlike the failure path, the dialog is dismissed directly on the calling thread.
        if(LoadingDialogManager.getInstance().isShowing()){
            LoadingDialogManager.getInstance().dismissDialog();
        }
        callback.setSuccess(true);
        JSONObject data=new JSONObject();
        try {
            data.put("serverId",fileUrl);
            data.put("localId",localId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.setData(data);
        callback.dispatch();
        uploadService.unregister(this);
    }
}
