/*
 * Runs image, file and video picking for a caller that supplies a FileChooserCallback. The show
 * and start methods record the activity and callback, then launch a camera, gallery, file or
 * capture activity under one of this class's request codes; onActivityResult later routes the
 * result by that code. The main source hands camera shots and chosen images straight to the
 * callback as file URIs, or to the photo filter or Base64 step when there is no value callback.
 * The secondary source sends camera and gallery images through a crop step first. The fields file,
 * valueCallback and mActivity carry state from launch to result, so the same instance must receive
 * the result.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.Base64Util;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.FileChooserCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import ru.truba.touchgallery.bean.MediaItem;

public class MediaPickerHandler implements ActivityResultListener {
    /**
     * Every request code is the matching RequestCodes value plus 200, assigned in the static
     * block; a RequestCodes value of 5, for example, becomes 205 here.
     */
    private static final int REQ_CAMERA_MAIN;
    private static final int REQ_CAMERA_SECONDARY;
    private static final int REQ_MULTI_IMAGE_MAIN;
    private static final int REQ_MULTI_IMAGE_SECONDARY;
    public static final int REQ_PHOTO_FILTER;
    private static final int REQ_CAMERA_CROP;
    private static final int REQ_FILE_PICK;
    public static final int REQ_CONTENT_PICK;
    /**
     * Output target shared between launch and result. startCamera sets it to the camera's output
     * file, onCaptureResult and onGalleryResult replace it with the crop output, and
     * onCameraResult and onCropResult read it.
     */
    private File file;
    /**
     * When it has a value callback, results go to it as URIs; otherwise they go to the photo
     * filter or the Base64 step. onActivityResult does nothing while this field or mActivity is
     * null.
     */
    private FileChooserCallback valueCallback;
    private Activity mActivity;
    /**
     * Compared with requestSource in both dialogs. It carries the same 200 offset, so callers must
     * pass this constant to get the main request codes; any other value selects the secondary
     * ones.
     */
    public static final int PICK_SOURCE_MAIN;

    /**
     * Turns the chosen media items into file URIs for the value callback, or, without one, opens
     * the photo filter on the first item. Returns true only when the result held no items, after
     * answering the callback with nulls.
     */
    private boolean onMultiImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            boolean useOriginal = data.getExtras().getBoolean("result_original");
            List mediaItems = (List)data.getExtras().get("result");
            if (mediaItems != null && mediaItems.size() != 0) {
                ArrayList uriList = new ArrayList();

                for (MediaItem mediaItem : (List<MediaItem>) mediaItems) {
                    // Each item's data is used as a local file path.
                    uriList.add(UriUtils.fromFile(new File(mediaItem.getData())));
                }

                Uri[] uris = new Uri[uriList.size()];
                uriList.toArray(uris);
                if (this.valueCallback != null && this.valueCallback.hasValueCallback()) {
                    this.valueCallback.onReceiveValue(null, uris);
                } else {
                    // Both variables read the first item's data, so the equality check passes and
                    // the cached copy from ImageUtils.getImageCachePath is used. The
                    // result_original flag replaces it with the source path.
                    String imagePath = ((MediaItem)mediaItems.get(0)).getData();
                    String cacheImagePath = ((MediaItem)mediaItems.get(0)).getData();
                    if (imagePath.equals(cacheImagePath)) {
                        cacheImagePath = ImageUtils.getImageCachePath(imagePath);
                    }

                    if (useOriginal) {
                        cacheImagePath = imagePath;
                    }

                    this.openPhotoFilter(this.mActivity, cacheImagePath);
                }
            } else {
                this.valueCallback.onReceiveValue(null, null);
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps the path in a one-item ImageUrl list, using the path as thumb URL and the degree from
     * ImageUtils.readPictureDegree as rotation. The result comes back under REQ_PHOTO_FILTER and
     * goes to onPhotoFilterResult.
     */
    private void openPhotoFilter(Activity activity, String filePath) {
        ArrayList sl = new ArrayList();
        int rotateDegree = ImageUtils.readPictureDegree(filePath);
        ImageUrl imageUrl = new ImageUrl(filePath);
        imageUrl.setThumbUrl(filePath);
        imageUrl.setRotateDegree(rotateDegree);
        sl.add(imageUrl);
        Intent intent = new Intent();
        intent.setClass(activity, PhotoFilterActivity.class);
        intent.putExtra("sl", sl);
        activity.startActivityForResult(intent, REQ_PHOTO_FILTER);
    }

    /**
     * Resolves the picked content URI to a local path; if no path can be resolved the callback is
     * answered with nulls.
     */
    private void onAlbumResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            final Uri uri = data.getData();
            final String localPath = DensityUtils.getPathFromUri(this.mActivity, uri);
            if (StringUtils2.isNotEmpty(localPath)) {
                if (this.valueCallback != null && this.valueCallback.hasValueCallback()) {
                    // The task's run only copies the resolved path. onSuccess then delivers a file
                    // URI of that local path, both as the single value and as a one-element array,
                    // and onFail answers with nulls.
                    NetworkTask.execute(null, new NetworkTask.TaskCallback() {
                        private String targetPath;

                        public void run(String param) throws AbsException {
                            this.targetPath = localPath;
                        }

                        public void onFail(String param, AbsException e) {
                            if (MediaPickerHandler.this.valueCallback != null) {
                                MediaPickerHandler.this.valueCallback.onReceiveValue(null, null);
                            }

                        }

                        public void onSuccess(String param) {
                            if (this.targetPath != null) {
                                File file = new File(this.targetPath);
                                if (MediaPickerHandler.this.valueCallback != null) {
                                    MediaPickerHandler.this.valueCallback.onReceiveValue(UriUtils.fromFile(file), new Uri[]{UriUtils.fromFile(file)});
                                }
                            }

                        }

                        // These overloads cast the parameter, which is null because execute was
                        // passed null, to String and forward it to the typed methods above.
                        @Override
                        public void onFail(Object param, AbsException e) {
                            this.onFail((String)param, e);
                        }

                        @Override
                        public void onSuccess(Object param) {
                            this.onSuccess((String)param);
                        }

                        @Override
                        public void run(Object param) throws AbsException {
                            this.run((String)param);
                        }
                    });
                } else {
                    // With no value callback, the local file goes to the photo filter instead.
                    this.openPhotoFilter(this.mActivity, localPath);
                }
            } else if (this.valueCallback != null) {
                this.valueCallback.onReceiveValue(null, null);
            }
        } else if (this.valueCallback != null) {
            this.valueCallback.onReceiveValue(null, null);
        }

    }

    /**
     * Handles a main-source camera shot. It passes the output file to removeImageCache and
     * registers the file with the media scanner when it exists as a regular file. It then delivers
     * a cached copy, or the Base64 step runs when there is no value callback.
     */
    private void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.removeImageCache(this.file);
            if (this.file != null && this.file.exists() && this.file.isFile()) {
                MediaScanHelper.scanFile(this.mActivity, this.file.getAbsolutePath());
            }

            if (this.file != null) {
                if (this.valueCallback != null && this.valueCallback.hasValueCallback()) {
                    NetworkTask.execute(null, new NetworkTask.TaskCallback() {
                        private String targetPath;

                        public void run(String param) throws AbsException {
                            // run resolves the cache path of the shot, so onSuccess delivers a
                            // file URI for that cache copy rather than for the original file.
                            this.targetPath = ImageUtils.getImageCachePath(MediaPickerHandler.this.file.getAbsolutePath());
                        }

                        public void onFail(String param, AbsException e) {
                            if (MediaPickerHandler.this.valueCallback != null) {
                                MediaPickerHandler.this.valueCallback.onReceiveValue(null, null);
                            }

                        }

                        public void onSuccess(String param) {
                            if (this.targetPath != null) {
                                File file = new File(this.targetPath);
                                if (MediaPickerHandler.this.valueCallback != null) {
                                    MediaPickerHandler.this.valueCallback.onReceiveValue(UriUtils.fromFile(file), new Uri[]{UriUtils.fromFile(file)});
                                }
                            }

                        }

                        @Override
                        public void onFail(Object param, AbsException e) {
                            this.onFail((String)param, e);
                        }

                        @Override
                        public void onSuccess(Object param) {
                            this.onSuccess((String)param);
                        }

                        @Override
                        public void run(Object param) throws AbsException {
                            this.run((String)param);
                        }
                    });
                } else {
                    this.sendFileAsBase64(this.file);
                }
            } else if (this.valueCallback != null) {
                this.valueCallback.onReceiveValue(null, null);
            }
        }

    }

    /**
     * Names the output file from System.nanoTime plus .jpg and keeps it in file, where the camera
     * result handlers read it back.
     */
    private void startCamera(int requestCode) {
        this.file = ImageUtils.getAlbumFile(System.nanoTime() + ".jpg");
        DensityUtils.openCamera(this.mActivity, requestCode, this.file);
    }

    /**
     * Offers any openable content type through ACTION_GET_CONTENT, and the result goes to
     * onAlbumResult. If no app can handle the intent, the exception is swallowed and nothing
     * further happens.
     */
    private void startFilePicker(int requestCode) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");

        try {
            this.mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * The chosen items come back under result and the original flag under result_original;
     * onMultiImageResult or onGalleryResult reads them, depending on the request code.
     */
    private void startMultiImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("extra_from_js", true);
        intent.setClass(this.mActivity, MultiImageChooseActivity.class);
        this.mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes the thumb URL of the first ImageUrl in the returned list as the filtered image and
     * sends it through sendFileAsBase64. An empty path answers the callback with nulls; a missing
     * or empty list leaves the callback unanswered.
     */
    private void onPhotoFilterResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            ArrayList sl = (ArrayList)data.getSerializableExtra("sl");
            if (sl != null && sl.size() > 0) {
                ImageUrl imageUrl = (ImageUrl)sl.get(0);
                String filteredPath = imageUrl.getThumbUrl();
                File filteredFile = StringUtils2.isNotEmpty(filteredPath) ? new File(filteredPath) : null;
                if (filteredFile != null) {
                    this.sendFileAsBase64(filteredFile);
                } else if (this.valueCallback != null) {
                    this.valueCallback.onReceiveValue(null, null);
                }
            }
        }

    }

    /**
     * Sends the crop output held in file through sendFileAsBase64. When file is null, or the
     * result is not OK, the callback, if set, receives nulls.
     */
    private void onCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (this.file != null) {
                this.sendFileAsBase64(this.file);
                return;
            }

            if (this.valueCallback == null) {
                return;
            }
        } else if (this.valueCallback == null) {
            return;
        }

        this.valueCallback.onReceiveValue(null, null);
    }

    /**
     * Passes the file's absolute path to ImageUtils.rotateImageFile with a null second argument. A
     * null file is skipped.
     */
    private void removeImageCache(File path) {
        if (path == null) {
            return;
        } else {
            String cacheImagePath = path.getAbsolutePath();
            ImageUtils.rotateImageFile(cacheImagePath, null);
        }
    }

    /**
     * run resolves the image cache path for the file. onSuccess decodes that path to a bitmap,
     * converts it to bytes and then to Base64 text, and builds a JSON object with fileExt jpg and
     * fileData. Exceptions there are logged, and onFail does nothing.
     */
    private void sendFileAsBase64(final File file) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback() {
            private String targetPath;

            public void run(String param) throws AbsException {
                this.targetPath = ImageUtils.getImageCachePath(file.getAbsolutePath());
            }

            public void onFail(String param, AbsException e) {
            }

            public void onSuccess(String param) {
                try {
                    Bitmap bitmap = ImageUtils.decodeBitmapFile(this.targetPath, null);
                    byte[] bytes = ImageUitls.bitmapToBytes(bitmap);
                    String base64Content = Base64Util.encode(bytes);
                    JSONObject result = new JSONObject();
                    result.put("fileExt", "jpg");
                    result.put("fileData", base64Content);
                } catch (Exception e) {
                    LogUtil.error("WebActivity", "toJumpFetchAvatar:" + e.getMessage());
                }

            }

            @Override
            public void onFail(Object param, AbsException e) {
                this.onFail((String)param, e);
            }

            @Override
            public void onSuccess(Object param) {
                this.onSuccess((String)param);
            }

            @Override
            public void run(Object param) throws AbsException {
                this.run((String)param);
            }
        });
    }

    /**
     * Starts the crop activity under REQ_CAMERA_CROP for a secondary-source camera shot and
     * returns true. Without an output file it answers the callback with nulls and returns false.
     */
    private boolean onCaptureResult(int resultCode, Intent data) {
        Intent cropIntent;
        if (resultCode == Activity.RESULT_OK) {
            if (this.file != null) {
                this.removeImageCache(this.file);
                // On API 24 and later the shot is shared through the FileProvider authority in
                // ConfigHelper and serves as both crop input and output. Older versions rename the
                // shot to a .tmp sibling, create a fresh crop output file and pass the .tmp file
                // URI as input, so file then points at the output that onCropResult reads.
                if (Build.VERSION.SDK_INT > 23) {
                    Uri tempFileUri = FileProvider.getUriForFile(this.mActivity, ConfigHelper.fileProviderAuthority, this.file);
                    cropIntent = DensityUtils.buildCropIntent(this.mActivity.getApplicationContext(), this.file, tempFileUri, true);
                } else {
                    File tempFile = new File(this.file.getAbsolutePath() + ".tmp");
                    this.file.renameTo(tempFile);
                    this.file = this.createImageFile();
                    cropIntent = DensityUtils.buildCropIntent(this.mActivity, this.file, UriUtils.fromFile(tempFile), true);
                }

                this.mActivity.startActivityForResult(cropIntent, REQ_CAMERA_CROP);
                return true;
            }

            if (this.valueCallback != null) {
                this.valueCallback.onReceiveValue(null, null);
            }
        }

        return false;
    }

    /**
     * Crops a secondary-source gallery pick: a fresh file from createImageFile becomes the crop
     * output and the picked URI becomes the input. Returns true once the crop activity is started.
     */
    private boolean onGalleryResult(int resultCode, Intent data) {
        Intent cropIntent;
        if (resultCode == Activity.RESULT_OK) {
            file = createImageFile();
            Uri uri = data.getData();
            cropIntent = DensityUtils.buildCropIntent(this.mActivity, this.file, uri, false);
            this.mActivity.startActivityForResult(cropIntent, REQ_CAMERA_CROP);
            return true;
        } else {
            if (this.valueCallback != null) {
                this.valueCallback.onReceiveValue(null, null);
            }

            return false;
        }
    }

    /**
     * Builds names of the form IMG_ plus date and time plus a suffix from _0 to _99, and returns
     * the first that does not exist in FileUtils3.imageDir. If _0 and _1 exist, _2 is returned; if
     * all 100 exist, the existing _99 path is returned.
     */
    public File createImageFile() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        File path = null;

        for(int i = 0; i < 100; ++i) {
            String name = "_" + i;
            path = new File(FileUtils3.imageDir, dateFormat.format(date) + name + ".jpg");
            if (!path.exists()) {
                break;
            }
        }

        return path;
    }

    /**
     * Offers camera and picture choices, and picks the main or secondary request code by comparing
     * requestSource with PICK_SOURCE_MAIN. Activity and callback are stored first because
     * onActivityResult ignores results until both are set. Cancelling answers the passed callback
     * with nulls.
     */
    public void showImageDialog(Activity activity, final int requestSource, final FileChooserCallback callback) {
        this.mActivity = activity;
        this.valueCallback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onReceiveValue(null, null);
                }

            }
        });
        String[] items = new String[]{ContextUtils.getString2(R.string.multexpression_item_camera), ContextUtils.getString2(R.string.contact_choose_picture)};
        builder.setTitle(ContextUtils.getString2(R.string.ext_173)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case 0:
                        MediaPickerHandler.this.startCamera(requestSource == MediaPickerHandler.PICK_SOURCE_MAIN ? MediaPickerHandler.REQ_CAMERA_MAIN : MediaPickerHandler.REQ_CAMERA_SECONDARY);
                        break;
                    case 1:
                        MediaPickerHandler.this.startMultiImagePicker(requestSource == MediaPickerHandler.PICK_SOURCE_MAIN ? MediaPickerHandler.REQ_MULTI_IMAGE_MAIN : MediaPickerHandler.REQ_MULTI_IMAGE_SECONDARY);
                }

            }
        });
        builder.create().show();
    }

    /**
     * Recording starts only after CAMERA and RECORD_AUDIO are granted; on denial the callback is
     * answered with nulls.
     */
    public void startVideoCapture(final Activity activity, final boolean useFrontCamera, final int requestCode, FileChooserCallback callback) {
        this.mActivity = activity;
        this.valueCallback = callback;
        // requestCode is used for both the permission request and the capture intent, so the
        // recording's result reaches onActivityResult under it. Unless it equals one of this
        // class's request codes, an OK result answers the callback with nulls.
        PermissionHelper.getInstance().requestPermissions(activity, requestCode, new PermissionHelper.PermissionCallback() {
            @Override
            public void onSuccess() {
                try {
                    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    // The value 1 for the video quality extra requests high quality.
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (useFrontCamera) {
                        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }

                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDenied() {
                if (MediaPickerHandler.this.valueCallback != null) {
                    MediaPickerHandler.this.valueCallback.onReceiveValue(null, null);
                }
            }
        }, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
    }

    /**
     * Works like showImageDialog but adds a third choice that starts the file picker under
     * REQ_FILE_PICK, whatever the source. Cancelling answers the stored callback with nulls.
     */
    public void showFilePickDialog(Activity activity, final int requestSource, final FileChooserCallback callback) {
        this.mActivity = activity;
        this.valueCallback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (MediaPickerHandler.this.valueCallback != null) {
                    MediaPickerHandler.this.valueCallback.onReceiveValue(null, null);
                }

            }
        });
        String[] items = new String[]{ContextUtils.getString2(R.string.multexpression_item_camera), ContextUtils.getString2(R.string.contact_choose_picture), ContextUtils.getString2(R.string.myfile_select_file)};
        builder.setTitle(ContextUtils.getString2(R.string.ext_173)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case 0:
                        MediaPickerHandler.this.startCamera(requestSource == MediaPickerHandler.PICK_SOURCE_MAIN ? MediaPickerHandler.REQ_CAMERA_MAIN : MediaPickerHandler.REQ_CAMERA_SECONDARY);
                        break;
                    case 1:
                        MediaPickerHandler.this.startMultiImagePicker(requestSource == MediaPickerHandler.PICK_SOURCE_MAIN ? MediaPickerHandler.REQ_MULTI_IMAGE_MAIN : MediaPickerHandler.REQ_MULTI_IMAGE_SECONDARY);
                        break;
                    case 2:
                        MediaPickerHandler.this.startFilePicker(MediaPickerHandler.REQ_FILE_PICK);
                }

            }
        });
        builder.create().show();
    }

    /**
     * Only RESULT_OK results are dispatched to the handlers by request code. RESULT_CANCELED
     * answers the callback with nulls, and other result codes are ignored. Returns true only when
     * a crop activity was started or the multi-image result was empty.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.mActivity != null && this.valueCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQ_CAMERA_MAIN) {
                    this.onCameraResult(resultCode, intent);
                } else if (requestCode == REQ_CAMERA_SECONDARY) {
                    return this.onCaptureResult(resultCode, intent);
                } else if (requestCode == REQ_MULTI_IMAGE_MAIN) {
                    return this.onMultiImageResult(resultCode, intent);
                } else if (requestCode == REQ_MULTI_IMAGE_SECONDARY) {
                    return this.onGalleryResult(resultCode, intent);
                } else if (requestCode == REQ_PHOTO_FILTER) {
                    this.onPhotoFilterResult(resultCode, intent);
                } else if (requestCode == REQ_CAMERA_CROP) {
                    this.onCropResult(resultCode, intent);
                } else if (requestCode == REQ_FILE_PICK) {
                    this.onAlbumResult(resultCode, intent);
                } else if (requestCode == REQ_CONTENT_PICK) {
                    // The returned data URI is delivered as both the single value and a
                    // one-element array, or nulls are delivered when the intent carried none.
                    Uri uri = intent == null ? null : intent.getData();
                    Uri[] uris = uri != null ? new Uri[]{uri} : null;
                    if (this.valueCallback != null) {
                        this.valueCallback.onReceiveValue(uri, uris);
                    }
                } else if (this.valueCallback != null) {
                    this.valueCallback.onReceiveValue(null, null);
                }

                return false;
            }

            if (resultCode == Activity.RESULT_CANCELED && this.valueCallback != null) {
                this.valueCallback.onReceiveValue(null, null);
            }

            return false;
        } else {
            return false;
        }
    }

    static {
        REQ_CAMERA_SECONDARY = RequestCodes.REQ_CAMERA_SECONDARY + 200;
        REQ_MULTI_IMAGE_SECONDARY = RequestCodes.REQ_MULTI_IMAGE_SECONDARY + 200;
        REQ_CAMERA_CROP = RequestCodes.REQ_CAMERA_CROP + 200;
        REQ_FILE_PICK = RequestCodes.REQ_FILE_PICK + 200;
        PICK_SOURCE_MAIN = RequestCodes.PICK_SOURCE_MAIN + 200;
        REQ_CAMERA_MAIN = RequestCodes.REQ_CAMERA_MAIN + 200;
        REQ_MULTI_IMAGE_MAIN = RequestCodes.REQ_MULTI_IMAGE_MAIN + 200;
        REQ_PHOTO_FILTER = RequestCodes.REQ_PHOTO_FILTER + 200;
        REQ_CONTENT_PICK = RequestCodes.REQ_CONTENT_PICK + 200;
    }
}
