/*
 * Lets a web page take or pick one image and returns it to JS as Base64 JPEG data. dispose reads
 * "type" and "needCut", marks the response pending and, on the UI thread, opens the camera, the
 * single-pick gallery or a two-option dialog. The launched activities report back through
 * onActivityResult, which routes by request code. Camera and gallery results go to uploadImage,
 * while the crop flow first launches a crop screen and uploads that screen's output. The file
 * field carries the capture path from openCamera to the result handlers, so those handlers rely on
 * openCamera having run on the same instance.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.Base64Util;
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.FileChooserCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import ru.truba.touchgallery.bean.MediaItem;

/**
 * Hybrid SA访问选图相关api
 */
public class ChooseImageOperation extends BaseJsOperation implements
        ActivityResultListener {

    /**
     * Set in dispose through findInstance; dispose throws when it is missing, and the choice
     * dialog's cancel listener reports a null value through it.
     */
    private FileChooserCallback fileChooserCallback;
    /**
     * Chooses REQUEST_CAMERA_CROP over REQUEST_CAMERA, so a camera shot passes through the crop
     * screen before upload. It is only updated when params are present, so with null params the
     * previous call's value remains.
     */
    private boolean needCut = false; //是否需要裁剪图片
    /**
     * Camera output for the current capture; the older-version branch of onCropResult replaces it
     * with the crop target, so the later crop handler uploads the cropped image.
     */
    private File file;
    public ChooseImageOperation(Activity activity, Object... engines) {
        super(activity, engines);
    }


    /**
     * Takes the path of the first MediaItem in the "result" extra (the gallery is opened with max
     * 1) and uploads that file. A non-OK result, a missing extra, an empty list or an empty path
     * all report failure and return false.
     */
    private boolean onPhotoPickResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (data.hasExtra("result")) {
                Bundle bundle = data.getExtras();
                @SuppressWarnings("unchecked") List<MediaItem> selectedImages = (List<MediaItem>) bundle
                        .get("result");
                if (selectedImages != null && selectedImages.size() > 0) {
                    String imagePath = selectedImages.get(0).getData();
                    if (StringUtils2.isNotEmpty(imagePath)) {
                        File file = new File(imagePath);
                        uploadImage(file);
                        return true;
                    }
                }
            }
        }
        callback.onFail("");
        return false;
    }

    /**
     * Names follow IMG_yyyyMMdd_HHmmss plus a suffix, trying _0 through _99 in FileUtils3.imageDir
     * and stopping at the first name not on disk. If all 100 names are taken, the _99 file is
     * returned.
     */
    public static File createImageFile() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text in the pattern, not a date field.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        File ret = null;
        for (int i = 0; i < 100; i++) {
            String postfix = "_" + i;
            ret = new File(FileUtils3.imageDir, format.format(date) + postfix + ".jpg");
            if (!ret.exists()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Reached only with RESULT_OK from onActivityResult; the image is rotated in place and then
     * uploaded.
     */
    private void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // compressImage only calls ImageUtils.rotateImageFile on the file.
            compressImage(file);
            if (file != null) {
                uploadImage(file);
            } else {
                callback.onFail("");
            }
        }
    }

    /**
     * The file is chosen before the camera starts so the camera writes into it and the result
     * handlers can find it through the field.
     */
    private void openCamera(int requestCode) {
        file = createImageFile();

        DensityUtils.startCamera(mActivity, requestCode, file);
    }

    /**
     * Handles REQUEST_CROP_IMAGE results and uploads whatever file currently refers to, which on
     * the older-version path is the new crop target.
     */
    private void onCameraCancelResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && file != null) {
            uploadImage(file);
        } else {
            callback.onFail("");
        }
    }

    /**
     * Returns early on null, so callers can pass the field even when no capture was started.
     */
    private void compressImage(File file) {
        if (file == null) {
            return;
        }
        ImageUtils.rotateImageFile(file.getAbsolutePath(), null);
    }

    /**
     * Runs the cache-path lookup through NetworkTask, then decodes, JPEG-encodes and
     * Base64-encodes the image in onSuccess. Failures in either stage are reported through the JS
     * callback's onFail.
     */
    private void uploadImage(final File file) {
        // The null first argument is what run receives as arg; loadImagePath ignores it and works
        // from the captured file.
        NetworkTask.execute(null, new NetworkTask.TaskCallback() {
            private String imagePath;

            @Override
            public void onSuccess(Object result) {
                String path = (String) result;
                // handleResult decodes the imagePath field filled in run, not the result passed to
                // onSuccess.
                handleResult(path);
            }

            @Override
            public void onFail(Object arg, AbsException e) {
                callback.onFail("");
            }

            @Override
            public void run(Object arg) throws AbsException {
                loadImagePath((String) arg);
            }

            public void loadImagePath(String arg) throws AbsException {
                imagePath = ImageUtils.getImageCachePath(file.getAbsolutePath());
            }

            public void handleResult(String path) {
                try {
                    Bitmap photo = ImageUtils.decodeBitmapFile(imagePath, null); //根据指定路径的文件解析图片
                    byte[] bytes = ImageUitls.bitmapToJpegBytes(photo);
                    String base64Str = Base64Util.encode(bytes);
                    // The result sent to JS has the shape {"fileExt":"jpg","fileData":"<Base64 of
                    // the JPEG bytes>"}.
                    JSONObject data = new JSONObject();
                    data.put("fileExt", "jpg");
                    data.put("fileData", base64Str);

                    callback.success(data);
                } catch (Exception e) {
                    LogUtil.e("WebActivity", "toJumpFetchAvatar:" + e.getMessage());
                    callback.onFail("");
                }
            }
        });
    }

    /**
     * Runs after a REQUEST_CAMERA_CROP capture: it rotates the shot, then starts the crop screen
     * with REQUEST_CROP_IMAGE, whose result comes back to onCameraCancelResult. When the capture
     * did not succeed or file is null, it returns false without calling the callback.
     */
    private boolean onCropResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && file != null) {
            compressImage(file);
            Intent intent;
            //高于M版本使用FileProvider，否则改名为临时文件后裁剪到新文件
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Here the same file is exposed through the configured FileProvider authority and
                // passed as both the crop source and the crop output.
                Uri uri = FileProvider.getUriForFile(mActivity, ConfigHelper.fileProviderAuthority, file);
                intent = DensityUtils.createCropIntent(mActivity.getApplicationContext(), file, uri, true);
            } else {
                // On older versions the shot is moved to a ".tmp" file and a new file becomes the
                // crop output, so source and destination differ. Reassigning file means
                // onCameraCancelResult uploads the cropped result.
                File tmp = new File(file.getAbsolutePath() + ".tmp");
                file.renameTo(tmp);
                file = createImageFile();
                Uri uri = UriUtils.fromFile(tmp);
                intent = DensityUtils.createCropIntent(mActivity, file, uri, true);
            }
            mActivity.startActivityForResult(intent,
                    RequestCodes.REQUEST_CROP_IMAGE);
            return true;
        }

        return false;
    }


    @Override
    public void dispose(final JsRequest2 jsRequest, final JsResponse response) throws Exception {
        fileChooserCallback = findInstance(FileChooserCallback.class);
        if (fileChooserCallback == null) {
            throw new IllegalArgumentException(ContextUtils.getString2(R.string.not_support_use_by_iwebchromeclientfilechooser));
        }
        String type;
        JSONObject json = jsRequest.getParams();
        // Null params fall back to the "all" type and leave needCut unchanged.
        if (json == null) {
            type = "all";
        } else {
            type = json.optString("type", "all");
            needCut = json.optBoolean("needCut", false);
        }
        // Pending keeps the JS request open; the result arrives later through callback from the
        // activity-result handlers.
        response.setPending(true);
        // 打开选择对话框
        final String chooseType = type;
        // The dialog and the activity launches are posted to the UI thread.
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if ("all".equalsIgnoreCase(chooseType)) {
                    // An unrecognised type also opens the choice dialog, the same as "all".
                    showChooseDialog(needCut ? 0 : RequestCodes.REQUEST_CHOOSE_IMAGE);
                } else if ("camera".equalsIgnoreCase(chooseType)) {
                    openCamera(needCut ? RequestCodes.REQUEST_CAMERA_CROP : RequestCodes.REQUEST_CAMERA);
                } else if ("photo".equalsIgnoreCase(chooseType)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity,
                            MultiImageChooseActivity.class);
                    intent.putExtra("max", 1);
                    mActivity.startActivityForResult(intent,
                            RequestCodes.REQUEST_PICK_PHOTO);
                } else {
                    showChooseDialog(needCut ? 0 : RequestCodes.REQUEST_CHOOSE_IMAGE);
                }
            }
        });
    }


    /**
     * Option 0 opens the camera with the request code needCut selects, and option 1 opens the
     * single-pick gallery. Cancelling the dialog sends null through fileChooserCallback rather
     * than through callback.
     */
    public void showChooseDialog(final int dialogId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                fileChooserCallback.onReceiveValue(null, null);
            }

        };
        builder.setOnCancelListener(cancelListener);
        String[] options = new String[]{
                ContextUtils.getString2(R.string.multexpression_item_camera),
                ContextUtils
                        .getString2(R.string.contact_choose_picture)};
        builder.setTitle(ContextUtils.getString2(R.string.ext_173))
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            openCamera(needCut ? RequestCodes.REQUEST_CAMERA_CROP : RequestCodes.REQUEST_CAMERA);
                            break;
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(mActivity,
                                    MultiImageChooseActivity.class);
                            intent.putExtra("max", 1);
                            mActivity.startActivityForResult(intent,
                                    RequestCodes.REQUEST_PICK_PHOTO);
                            break;
                        }
                    }
                });
        builder.create().show();
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ret = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.REQUEST_CAMERA) {
                onCameraResult(resultCode, data);
            } else if (requestCode == RequestCodes.REQUEST_CAMERA_CROP) {
                ret = onCropResult(resultCode, data);
            } else if (requestCode == RequestCodes.REQUEST_PICK_PHOTO) {
                ret = onPhotoPickResult(resultCode, data);
            } else if (requestCode == RequestCodes.REQUEST_CROP_IMAGE) {
                onCameraCancelResult(resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onFail(ContextUtils.getString2(R.string.js_bridge_1));
        }
        return ret;
    }
}
