/*
 * Lets a light app pick photos, upload them and receive their download URLs. dispose launches the
 * multi-image picker with a maximum count. onActivityResult collects the chosen paths, shows a
 * loading dialog and uploads them. Originals go straight to FileUploadModel, other picks are first
 * mapped to cached compressed copies on a NetworkTask. The upload listener methods close the
 * dialog and dispatch success with URLs or failure. Error codes are 1 for missing params, 14401
 * for a cancelled or unknown result, and 14402 for file, compression or upload failures.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.model.FileUploadModel;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.dornemex.xuntong.lightapp.runtime.jsparams.SelectPhotosParams;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.MediaItem;

public class SelectPhotosOperation extends BaseJsOperation implements FileUploadModel.UploadListener,ActivityResultListener{
    /**
     * Registered with this object in the constructor, so upload outcomes arrive at onUploadSuccess
     * and onUploadFailed.
     */
    private FileUploadModel uploadModel;

    public SelectPhotosOperation(Activity activity) {
        super(activity);
        uploadModel = new FileUploadModel();
        uploadModel.register(this);
    }

    @Override
    public void dispose(JsRequest2 jsRequest, JsResponse callback) throws Exception {
        final JSONObject params = jsRequest.getParams();
        this.callback.setPending(true);

        // Unlike the person pickers, a missing-params failure is dispatched right away with error
        // code 1.
        if (params == null) {
            callback.setSuccess(false);
            callback.setError(ContextUtils.getString2(R.string.js_bridge_2));
            callback.setErrorCode(1);
            callback.dispatch();
            return;
        }else{
            // Defaults to 9 images when the page gives no limit.
            final int maxSize = params.optInt("maxSelectCount", 9);
            // The picker is started from a runnable handed to postOnUi rather than on the calling
            // thread.
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MultiImageChooseActivity.class);
                    intent.putExtra("max", maxSize);
                    mActivity.startActivityForResult(
                            intent, RequestCodes.REQUEST_SELECT_PHOTOS);
                }
            });
        }
    }

    @Override
    public void onUploadSuccess(List<String> filePaths, List<String> urls) {
        if (LoadingDialogManager.getInstance().isShowing()) {
            LoadingDialogManager.getInstance().dismissDialog();
        }
        SelectPhotosParams.ResponseParams responseParams = new SelectPhotosParams.ResponseParams();
        List<String> list = new ArrayList<>();
        for (String eachUrl : urls) {
            list.add(YzjRemoteUrlAssembler.buildDefaultFileDownloadUrl(eachUrl, null));
        }
        responseParams.setUrls(list);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonHelper.getGson().toJson(responseParams));
        } catch (JSONException e) {
            LogUtil.error("json 格式有错");
        }
        callback.setSuccess(true);
        callback.setData(jsonObject);
        callback.dispatch();
    }

    @Override
    public void onUploadFailed(String errorMsg) {
        if (LoadingDialogManager.getInstance().isShowing()) {
            LoadingDialogManager.getInstance().dismissDialog();
        }
        this.callback.setSuccess(false);
        this.callback.setError(errorMsg);
        this.callback.setErrorCode(14402);
        this.callback.dispatch();

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other request code, is reported as a user cancel with code
        // 14401.
        if(resultCode != Activity.RESULT_OK || requestCode!= RequestCodes.REQUEST_SELECT_PHOTOS){
            this.callback.setSuccess(false);
            this.callback.setError(ContextUtils.getString2(R.string.user_cancel));
            this.callback.setErrorCode(14401);
            this.callback.dispatch();
            return false;
        }else{
            List<String> paths = new ArrayList<String>();
            // result_original decides whether files are uploaded as picked or first replaced by
            // compressed cache copies.
            boolean isOriginal = data.getExtras().getBoolean("result_original");
            // Each MediaItem's data string is used as the file path to upload.
            for (MediaItem mediaInfo : (List<MediaItem>) data.getExtras().get("result")) {
                paths.add(mediaInfo.getData());
            }
            // An empty selection fails with the file error message and code 14402.
            if(paths.size()>0){
                // The dialog is shown only if not already visible; the upload and compression
                // callbacks dismiss it.
                if (!LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().showDialogNoListener(mActivity, "", true, true);
                }
                if(isOriginal){
                    uploadModel.uploadFiles(paths);
                }else{
                    uploadSelectedImages(paths);
                }
                return false;
            }else{
                this.callback.setSuccess(false);
                this.callback.setError(ContextUtils.getString2(R.string.get_file_error));
                this.callback.setErrorCode(14402);
                this.callback.dispatch();
                return false;
            }
        }
    }

    /**
     * Runs the path conversion through NetworkTask, then uploads the converted paths from
     * onSuccess. A conversion error closes the dialog and fails with the compression message and
     * code 14402.
     */
    private void uploadSelectedImages(final List<String> data) {

        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            // Filled in run and read in onSuccess, so the upload gets the cache paths in the order
            // the images were picked.
            List<String> js = new ArrayList<String>();

            @Override
            public void onSuccess(Object result) {
                uploadModel.uploadFiles(js);
            }

            @Override
            public void onError(Object params, AbsException e) {
                if (LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
                SelectPhotosOperation.this.callback.setSuccess(false);
                SelectPhotosOperation.this.callback.setError(ContextUtils.getString2(R.string.impress_pic_error));
                SelectPhotosOperation.this.callback.setErrorCode(14402);
                SelectPhotosOperation.this.callback.dispatch();

            }

            @Override
            public void run(Object params) throws AbsException {
                // Resolve each selected image to its compressed cache path before uploading
                for (String dataUri : data) {
                    js.add(ImageUtils.getCachePathForUrl(dataUri));
                }
            }
        });

    }
}
