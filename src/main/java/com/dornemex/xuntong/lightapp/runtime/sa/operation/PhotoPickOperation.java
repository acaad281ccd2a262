/*
 * Lets a JS caller pick one image, from the camera or the gallery, and returns it as Base64 JPEG
 * data. dispose shows a chooser dialog on the UI thread. Each choice launches an activity whose
 * result comes back through onActivityResult, which routes by request code to the camera, crop or
 * gallery handler. The file field holds the camera output path across these calls and is replaced
 * when a crop is prepared on older systems. Successful paths end in sendImageAsBase64, which
 * prepares a cached copy in NetworkTask.run and encodes it in onSuccess. Cancelled or empty
 * results call callback.onFail with an empty message.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * 从相册/拍照获取图片
 */
public class PhotoPickOperation extends BaseJsOperation implements ActivityResultListener {

    /**
     * Path the camera writes to. launchCamera sets it, and startCrop swaps it for a fresh output
     * file when SDK_INT is M or lower. It stays null until the camera is chosen.
     */
    private File file;

    public PhotoPickOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /**
     * Builds a name from the current second plus a counter suffix and returns the first one not on
     * disk, e.g. IMG_<yyyyMMdd>_<HHmmss>_0.jpg, then _1 if that exists. If all 100 candidates
     * exist, the _99 path is returned as is.
     */
    private File createImageFile() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes make IMG a literal in the pattern. The formatter uses the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        int max_try = 100;
        File file = null;
        for (int i = 0; i < max_try; i++) {
            String postFix = "_";
            postFix += i;
            String fileName = dateFormat.format(date) + postFix;
            file = new File(FileUtils3.imageDir, fileName + ".jpg");
            if (!file.exists()) {
                break;
            }
        }

        return file;
    }

    private void onGalleryResult(int resultCode, Intent data) {
        // The chooser's picks arrive as a list under the "result" extra. Only the first item is
        // used, matching the max of 1 passed at launch.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("result")) {
            Bundle bun = data.getExtras();
            @SuppressWarnings("unchecked")
            List<MediaItem> result = (List<MediaItem>) bun.get("result");
            if (result != null && result.size() > 0) {
                MediaItem item = result.get(0);
                String path = item.getData();
                if (StringUtils2.isNotEmpty(path)) {
                    sendImageAsBase64(new File(path));
                    return;
                }
            }
        }

        // Reached for a cancelled pick, an empty or missing list, or an item whose path is empty.
        callback.onFail("");
    }

    /**
     * A cancelled camera result fails the JS call, as a missing file does.
     */
    private void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This runs before the null check; notifyMediaScanner returns at once for a null file.
            notifyMediaScanner(file);
            if (file != null) {
                sendImageAsBase64(file);
            } else {
                callback.onFail("");
            }
        } else {
            callback.onFail("");
        }
    }

    private void showChooseDialog(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The item order fixes the which values in onClick: 0 is camera and 1 is gallery.
        final String[] choiceStrings = {ContextUtils.getString2(R.string.multexpression_item_camera),
                ContextUtils.getString2(R.string.contact_choose_picture)};
        builder.setTitle(ContextUtils.getString2(R.string.ext_173))
                .setItems(choiceStrings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Only a requestCode equal to PICK_WITHOUT_CROP maps to
                                // TAKE_PHOTO, which skips cropping. Any other value asks for
                                // TAKE_PHOTO_AND_CROP.
                                launchCamera(requestCode == RequestCodes.PICK_WITHOUT_CROP ? RequestCodes
                                        .TAKE_PHOTO : RequestCodes.TAKE_PHOTO_AND_CROP);
                                break;
                            case 1:
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MultiImageChooseActivity.class);
                                // Passes max 1 to the chooser. onGalleryResult reads only item 0
                                // of what comes back.
                                intent.putExtra("max", 1);
                                mActivity.startActivityForResult(intent, RequestCodes.CHOOSE_IMAGE);
                                break;
                            default:
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void launchCamera(int requestCode) {
        file = createImageFile();
        DensityUtils.startCamera(mActivity, requestCode, file);
    }

    private void startCrop(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && file != null) {
            notifyMediaScanner(file);
            Intent intent;
            // Above M, the camera file is handed to the crop intent both directly and as a
            // FileProvider content URI. On M and below, the camera file is renamed to a .tmp
            // sibling and passed as a file URI. file is then pointed at a new name, so
            // onCropResult encodes that new file.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                intent = DensityUtils.createCropIntent(mActivity.getApplicationContext(), file, FileProvider
                        .getUriForFile(mActivity, ConfigHelper.fileProviderAuthority, file), true);
            } else {
                File tmp = new File(file.getAbsolutePath() + ".tmp");
                file.renameTo(tmp);
                file = createImageFile();
                intent = DensityUtils.createCropIntent(mActivity, file, UriUtils.fromFile(tmp), true);
            }
            mActivity.startActivityForResult(intent, RequestCodes.CROP_IMAGE);
        } else {
            callback.onFail("");
        }
    }

    private void onCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && file != null) {
            sendImageAsBase64(file);
        } else {
            callback.onFail("");
        }
    }

    private void notifyMediaScanner(File file) {
        if (file == null) {
            return;
        }
        // This step only calls ImageUtils.rotateImageFile on the file's path.
        ImageUtils.rotateImageFile(file.getAbsolutePath(), null);
    }

    private void sendImageAsBase64(final File file) {
        // NetworkTask calls run and then onSuccess or onFail. imagePath carries the value from
        // prepareImage to handleResult. The null param only flows into casts that accept null.
        NetworkTask.execute(null, new NetworkTask.TaskCallback() {

            private String imagePath;

            @Override
            public void run(Object param) throws AbsException {
                prepareImage((String) param);
            }

            @Override
            public void onSuccess(Object param) {
                handleResult((String) param);
            }

            @Override
            public void onFail(Object param, AbsException e) {
                handleFailure((String) param, e);
            }

            public void handleFailure(String param, AbsException e) {
            }

            public void prepareImage(String param) throws AbsException {
                // Resolves a cached image path for the file. handleResult decodes from this path,
                // not from the original file.
                imagePath = ImageUtils.getImageCachePath(file.getAbsolutePath());
            }

            public void handleResult(String param) {
                try {
                    // fileExt is set to jpg for any source image; the bytes come from
                    // bitmapToJpegBytes on the decoded bitmap.
                    Bitmap bitmap = ImageUtils.decodeBitmapFile(imagePath, null);
                    byte[] bytes = ImageUitls.bitmapToJpegBytes(bitmap);
                    String fileData = Base64Util.encode(bytes);

                    JSONObject json = new JSONObject();
                    json.put("fileExt", "jpg");
                    json.put("fileData", fileData);

                    callback.success(json);
                } catch (Exception e) {
                    LogUtil.error("WebActivity", "toJumpFetchAvatar:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Pending is set because the answer is sent only after the picking activity returns its
        // result.
        response.setPending(true);
        postOnUi(new Runnable() {

            @Override
            public void run() {
                showChooseDialog(RequestCodes.FETCH_AVATAR);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // TAKE_PHOTO goes straight to encoding. TAKE_PHOTO_AND_CROP first launches the crop, and
        // its CROP_IMAGE result then encodes the cropped file.
        if (requestCode == RequestCodes.TAKE_PHOTO) {
            onCameraResult(resultCode, data);
        } else if (requestCode == RequestCodes.TAKE_PHOTO_AND_CROP) {
            startCrop(resultCode, data);
        } else if (requestCode == RequestCodes.CHOOSE_IMAGE) {
            onGalleryResult(resultCode, data);
        } else if (requestCode == RequestCodes.CROP_IMAGE) {
            // 图片裁剪结果处理
            onCropResult(resultCode, data);
        } else {
            // Another operation's result is left for its own listener.
            return false;
        }
        return true;
    }

}
