/*
 * Takes a photo with the system camera and uploads it. dispose marks the callback pending, picks a
 * timestamped file under DCIM/Camera on external storage and starts the capture Intent with that
 * file as its output. When a successful result arrives with the matching request code,
 * onActivityResult shows a loading dialog and, on a background thread, sends a QRAPIRequest with
 * the cached image path. The upload's reply closes the dialog and settles the callback. photoFile
 * carries the target file between the two calls.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.QRAPIRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调用相机拍照
 */

public class TakePhoto extends BaseJsOperation implements ActivityResultListener {

    /**
     * Set in dispose and read by the upload thread; a second dispose on the same instance replaces
     * it.
     */
    private File photoFile;

    public TakePhoto(Activity activity, Object... context) {
        super(activity, context);
    }

    /**
     * Create a file name for saving an image
     */
    private String buildImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is kept as literal text and the rest is the current date and time to the
        // second, so two photos taken within the same second get the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String imgName = sdf.format(date);
        imgName += ".jpg";
        return imgName;
    }

    /**
     * Create a File for saving an image
     */
    private File createPhotoFile() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        // mkdirs creates any missing parent folders, and its boolean result is not checked.
        dir.mkdirs();
        return new File(dir, buildImageFileName());
    }

    /**
     * 根据sd卡是否存在，创建拍照intent，没有sd卡时返回null。
     */
    private Intent createCameraIntent(Context ctx, File file) {

        Intent i = null;
        if (DensityUtils.hasSdCard()) {
            i = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera app writes the full image to this file URI, and return-data false asks it
            // not to return a bitmap in the result Intent.
            Uri imageUri = Uri.fromFile(file);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            i.putExtra("return-data", false);
        } else {
            ToastUtils.showToast(ctx, "没有sd卡", Toast.LENGTH_LONG);
            return null;
        }
        return i;
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {

        callback.setPending(true);
        photoFile = createPhotoFile();
        Intent i = createCameraIntent(mActivity, photoFile);
        // A null intent or a missing camera makes startActivityForResult throw; the request then
        // fails.
        try {
            mActivity.startActivityForResult(i, RequestCodes.REQUEST_TAKE_PHOTO);
        } catch (Exception ex) {
            callback.onFail("");
        }
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results for other request codes are ignored. A cancelled or failed capture with this
        // code fails the callback.
        if (requestCode != RequestCodes.REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK) {
            if (requestCode == RequestCodes.REQUEST_TAKE_PHOTO) {
                callback.onFail("");
            }
            return false;
        }
        LoadingDialogManager.getInstance().showDialogWithMessage(mActivity, "");
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (photoFile == null) {
                    return;
                }
                // The upload uses the path that ImageUtils.getImageCachePath returns for the
                // captured file, not the file's own path.
                String imagePath = ImageUtils.getImageCachePath(photoFile.getAbsolutePath());

                QRAPIRequest request = new QRAPIRequest(new Response.ResponseCallback<String>() {
                    @Override
                    protected void onFail(NetworkException networkException) {
                        LoadingDialogManager.getInstance().dismissDialog();
                        callback.onFail(networkException.getErrorMessage());
                    }

                    @Override
                    protected void onSuccess(String message) {
                        ToastUtils.showMessage(mActivity, message);
                        LoadingDialogManager.getInstance().dismissDialog();
                        callback.success(null);
                    }
                });
                request.setPhotoPath(imagePath);
                NetworkManager.getInstance().enqueue(request);

            }
        }).start();
        // Returns false even after handling the result.
        return false;
    }

}
