/*
 * Static helpers for the camera screens. They choose picture and video sizes from the camera's
 * supported lists. They save a captured bitmap to storage after mount and permission checks,
 * scaling it down first and reporting the outcome through a SaveCallback with numeric error codes.
 * They place the focus frame and size the preview image, and they show permission, error and
 * confirmation dialogs or toasts. They also build photo and video save paths and launch the image
 * editor for a captured file.
 */
package com.galvonex.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.WifiHelper;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper;
import com.galvonex.permission.ActivityRequestCodes;
import com.galvonex.permission.DialogHelper;
import com.galvonex.camera.event.CameraEvent;
import com.galvonex.camera.core.CameraCallbacks;
import com.galvonex.camera.business.CameraControl;
import com.galvonex.camera.business.FlashState;
import com.galvonex.camera.ui.activity.CameraCaptureActivity;
import com.galvonex.camera.ui.widget.FlashSelectView;
import com.galvonex.logsdk.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.kareluo.imaging.IMGEditActivity;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;

public class CameraUtils {

    private static final String TAG = "a";

    public static void showDialog(Activity activity, String message) {
        // Passes a null click listener, so the dialog has no cancel action of its own.
        DialogHelper.showDialog(activity, null, message);
    }

    public static void editImage(Activity activity, String capturePath) {
        // The editor receives the source as a file URI and a fresh album path named with
        // System.nanoTime, and it is started for result with request code 37.
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putExtra("IMAGE_URI", Uri.fromFile(new File(capturePath)));
        String path = ImageUtils.getAlbumFile("edit_" + System.nanoTime() + ".jpg").getAbsolutePath();
        intent.putExtra("IMAGE_SAVE_PATH", path);
        activity.startActivityForResult(intent, 37);
    }

    public static boolean containsInt(List<Integer> candidates, int value) {
        boolean exist = false;
        // A null or empty list yields false; otherwise this is a linear scan that stops at the
        // first match.
        if (null != candidates && candidates.size() > 0) {
            for (int i = 0; i < candidates.size(); i++) {
                // Each element is unboxed to int here, so a null element throws.
                int candidate = candidates.get(i);
                if (value == candidate) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * An empty or null list returns false before value is touched; with a non-empty list a null
     * value throws on equals.
     */
    public static boolean containsString(List<String> candidates, String value) {
        boolean exist = false;
        if (null != candidates && candidates.size() > 0) {
            for (int i = 0; i < candidates.size(); i++) {
                String candidate = candidates.get(i);
                if (value.equals(candidate)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }


    /**
     * Works in two passes. The first takes the largest size with exactly the target short/long
     * ratio that fits 2960 on the long side and 1440 on the short side. Example: w=1080 and h=1920
     * give 0.5625; 1920x1080 qualifies, while 4000x2250 has the same ratio but is skipped for its
     * 4000 long side.
     */
    public static Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, int w, int h) {
        // A null or empty list returns null at once.
        if (null == sizes || (null != sizes && sizes.size() <= 0)) {
            return null;
        }
        int index = -1;
        float targetRatio = aspectRatio(w, h);
        int maxWidth = 2960;
        int maxHeight = 1440;
        int maxSize = 0;
        //find largest ratio matches photoSize
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size candidate = sizes.get(i);
            float ratio = aspectRatio(candidate.width, candidate.height);
            // The float ratios are compared with exact equality, and >= lets a later size with
            // equal area replace an earlier one.
            if (ratio == targetRatio && candidate.width * candidate.height >= maxSize) {
                if (Math.max(candidate.width, candidate.height) <= maxWidth && Math.min(candidate.width, candidate.height) <= maxHeight) {
                    maxSize = candidate.height * candidate.width;
                    index = i;
                }
            }
        }
        if (index != -1) {
            return sizes.get(index);
        }
        //find appropriate size
        maxSize = 0;
        index = -1;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size candidate = sizes.get(i);
            if (candidate.height * candidate.width >= maxSize && candidate.height * candidate.width <= h * w) {
                if (Math.max(candidate.width, candidate.height) <= maxWidth && Math.min(candidate.width, candidate.height) <= w) {
                    maxSize = candidate.height * candidate.width;
                    index = i;
                }
            }
        }
        // Returns null when neither pass found a size within the limits.
        if (index == -1) {
            return null;
        }
        return sizes.get(index);
    }

    /**
     * Divides the short side by the long side, so 1920x1080 and 1080x1920 both give 0.5625 and
     * orientation does not matter.
     */
    private static float aspectRatio(int x, int y) {
        int max = Math.max(x, y);
        int min = Math.min(x, y);
        return (float) min / max;
    }

    // Prefers a supported size whose short/long side ratio equals maxWidth / maxHeight and whose long side is
    // closest to defaultHeight; with ignore set, a size whose long side equals defaultHeight is taken at once.
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> defaultSizes, List<Camera.Size> supportedSizes, int maxWidth, int maxHeight, int defaultWidth, int defaultHeight, boolean ignore) {
        // An exact match needs maxWidth / maxHeight to equal a size's short/long ratio, for
        // example 720 / 1280 = 0.5625 matches 1280x720.
        final double screenRatio = (double) maxWidth / maxHeight;
        // A null default list falls back to the supported list, so every supported size becomes a
        // candidate.
        if (null == defaultSizes) {
            defaultSizes = supportedSizes;
        }
        Camera.Size optimalSize = null;
        boolean widthMatch = false;
        double minDiffHeight = Double.MAX_VALUE;
        double minDiffRatio = Double.MAX_VALUE;
        for (Camera.Size size : defaultSizes) {
            // Camera.Size.equals compares width and height, so membership here is by dimensions.
            if (!supportedSizes.contains(size)) {
                continue;
            }
            double ratio = (double) Math.min(size.width, size.height) / Math.max(size.width, size.height);
            LogUtil.d(TAG, "getOptimalVideoSize: " + ratio);
            if (ignore) {
                // The shortcut returns at once only if the long side equals defaultHeight and is
                // also no greater than defaultWidth.
                if (Math.max(size.width, size.height) == defaultHeight) {
                    if ((Math.max(size.width, size.height) <= defaultWidth) && (supportedSizes.contains(size))) {
                        return size;
                    }
                }
            }
            // Once an exact-ratio size is found, widthMatch stays true and only exact-ratio sizes
            // can replace it. Among them the long side closest to defaultHeight wins, and ties go
            // to the later size.
            if (ratio == screenRatio) {
                if (!widthMatch || (widthMatch && Math.abs(Math.max(size.width, size.height) - defaultHeight) <= minDiffHeight)) {
                    widthMatch = true;
                    optimalSize = size;
                    minDiffHeight = Math.abs(Math.max(size.width, size.height) - defaultHeight);
                }
                continue;
            }
            // Until an exact match appears, the size with the smallest ratio difference is kept.
            // Equal differences are broken by the long side being closer to defaultHeight.
            if (!widthMatch) {
                double diff = Math.abs(ratio - screenRatio);
                if (diff < minDiffRatio) {
                    minDiffRatio = diff;
                    optimalSize = size;
                } else if (diff == minDiffRatio && Math.abs(Math.max(size.width, size.height) - defaultHeight) < minDiffHeight) {
                    minDiffHeight = Math.abs(Math.max(size.width, size.height) - defaultHeight);
                    optimalSize = size;
                }
            }
        }

        // The fallback picks the supported default size whose long side is closest to
        // defaultHeight.
        if (optimalSize == null) {
            double minDiff = Double.MAX_VALUE;
            for (Camera.Size size : defaultSizes) {
                int width = Math.max(size.width, size.height);
                if (Math.abs(width - defaultHeight) < minDiff) {
                    if (supportedSizes.contains(size)) {
                        optimalSize = size;
                        minDiff = Math.abs(width - defaultHeight);
                    }
                }
            }
        }
        return optimalSize;
    }

    public static FlashSelectView createFlashWidget(Context context, View flashContainer, FlashState flashState, int index, FlashSelectView.OnFlashSelectListener listener) {
        // The widget is built with the given flash state and index, wired to the listener, then
        // attached to the container.
        FlashSelectView flashSelectView = new FlashSelectView(context, flashState, index);
        flashSelectView.setOnFlashSelectListener(listener);
        flashSelectView.attachTo(flashContainer);
        return flashSelectView;
    }

    public static long getAvailableStorageMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long statBytes = stat.getBlockSize();
        long blockAvailable = stat.getAvailableBlocks();
        // Free bytes are converted to whole megabytes with flooring; for example, 4096-byte blocks
        // x 262144 available = 1024.
        return statBytes * blockAvailable / 1024L / 1024L;
    }


    public static void saveCaptureToAlbum(final Activity activity, final Bitmap bitmap, final String path, final CameraCallbacks.SaveCallback callback) {
        // A finishing activity makes this return without invoking the callback at all.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return;
        }
        // When external storage is not mounted, the callback gets failure code 10002 and no
        // permission request is made.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (null != callback) {
                callback.onSaveFinished(false, null, 10002);
            }
            return;
        }
        PermissionHelper.getInstance().requestPermissions(activity, 0, new PermissionHelper.PermissionCallback() {
            @Override
            public void onSuccess() {
                String savePath = savePhotoToFile(path, bitmap, callback);
                // An empty path from savePhotoToFile means the write failed, which is reported as
                // code 10009; success is code 0 and passes the original bitmap back.
                boolean success = !TextUtils.isEmpty(savePath);
                if (success) {
                    AlbumHelper.onPhotoSaved(savePath);
                }
                if (null != callback) {
                    callback.onSaveFinished(success, bitmap, success ? 0 : 10009);
                }
            }

            @Override
            public void onDenied() {
                // On denial the storage-permission dialog is shown and the callback gets failure
                // code 10002.
                CameraUtils.showDialog(activity, ContextUtils.getString2(R.string.permission_storage));
                if (null != callback) {
                    callback.onSaveFinished(false, null, 10002);
                }
            }
        }, ActivityRequestCodes.STORAGE);
    }

    public static void showFocusFrame(Activity activity, boolean isRecord, int offsetY, View focusFrame, int x, int y) {
        // Half of the frame dimension, used to centre the frame on the tap point.
        int focusFrameSize = MelvenixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.video_focus_frame_size) / 2;
        int leftMargin = x - focusFrameSize;
        int topMargin = y - focusFrameSize;
        int diffTopOffset = DensityUtil.dip2px(activity, 2);
        // The reserved bottom band is 120 dp while recording and 80 dp otherwise.
        int bottomOffset = DensityUtil.dip2px(activity, isRecord? 120 : 80);
        int topOffset = DensityUtil.dip2px(activity, 44);
        int bottomPos = y + focusFrameSize + diffTopOffset;
        int totalHeight = DensityUtil.getScreenHeight(activity);
        int topPos = topMargin - diffTopOffset;
        // The frame is shown only if it clears the bottom band and stays below 44 dp from the top.
        // Example at density 1 with a 40 px half-size: y=100 gives topPos 58, which is at least
        // 44, so the frame is shown; y=80 gives 38 and nothing is shown.
        if (bottomPos <= totalHeight + offsetY - bottomOffset && topPos >= topOffset) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusFrame.getLayoutParams();
            // Negative margins are clamped to 0 so the frame stays on screen at the left and top
            // edges.
            layoutParams.leftMargin = leftMargin <= 0? 0 : leftMargin;
            layoutParams.topMargin = topMargin <= 0? 0 : topMargin;
            focusFrame.setLayoutParams(layoutParams);
            focusFrame.setVisibility(View.VISIBLE);
            Animation showAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_home_operation_up);
            focusFrame.startAnimation(showAnim);
        }
    }

    public static void adjustPreviewLayout(ImageView ivCapturePreview, CameraControl cameraControl) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCapturePreview.getLayoutParams();
        Point previewSize = cameraControl.getPictureSize();
        if(null != previewSize) {
            // Long side over short side. Example: 1920x1080 gives 1.777..., so on a 1080 px wide
            // screen the height becomes 1920.
            float ratio = Math.max(previewSize.x, previewSize.y) * 1.0F / Math.min(previewSize.x, previewSize.y);
            layoutParams.width = DensityUtil.getScreenWidth(MelvenixApplication.getContext());
            layoutParams.height = (int) (layoutParams.width * ratio);
        }
        // The params are reapplied even when the picture size is null, leaving width and height
        // unchanged.
        ivCapturePreview.setLayoutParams(layoutParams);
    }

    public static void requestCameraPermission(CameraCaptureActivity activity, int requestCode) {
        // Only request code 1001 triggers a request, which asks for the camera permission under
        // code 1002; other codes do nothing.
        switch (requestCode) {
            case 1001:
                activity.requestPermission(1002, activity, "android.permission.CAMERA");
                break;
        }
    }

    public static void showCameraPermissionDialog(Activity activity) {
        DialogFactory.createDialog(activity, ContextUtils.getString2(R.string.tip), ContextUtils.getString2(R.string.camera_permission_not_open_tip), ContextUtils.getString2(R.string.scan_dialog_btn), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming posts CameraEvent(100) on the default EventBus for subscribers to
                // handle.
                EventBus.getDefault().post(new CameraEvent(100));
            }
        });
    }
    public static void showVideoErrorDialog(Activity activity) {
        DialogFactory.createDialog(activity, ContextUtils.getString2(R.string.tip), ContextUtils.getString2(R.string.start_video_error), ContextUtils.getString2(R.string.confirm_im), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new CameraEvent(100));
            }
        });
    }

    public static String getValidSavePath(CameraControl cameraControl) {
        String savePath = cameraControl.getSavePath();
        // Returns null when the path is empty or no file exists there, so callers get a path only
        // when it points to an existing file.
        if(!TextUtils.isEmpty(savePath) && FileUtils3.isFileExist(savePath)) {
            return savePath;
        }
        return null;
    }

    public static void showPermissionDialog(Activity activity, int requestCode) {
        DialogInterface.OnClickListener cancelListener;
        int contentId;
        switch (requestCode) {
            // Codes 1001 and 1002 share a cancel action that finishes the activity; any other code
            // shows no dialog.
            case 1002:
            case 1001:
                cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithoutPermission(activity);
                    }
                };
                // Code 1002 shows the camera-permission message and 1001 shows the microphone
                // message.
                contentId =  requestCode == 1002 ? R.string.no_camera_permission : R.string.no_mic_permission;
                break;
            default:
                return;
        }
        DialogHelper.showDialog(activity, cancelListener, ContextUtils.getString2(contentId));
    }

    private static void finishWithoutPermission(Activity activity) {
        Intent intent = new Intent();
        // The caller receives RESULT_CANCELED with the error_code extra set to no_permission.
        intent.putExtra("error_code", "no_permission");
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    public static void showCaptureError(int errCode) {
        Context context = MelvenixApplication.getContext();
        int content = 0;
        // Codes 10001 and 10003 share one message, and any code not listed returns without a
        // toast.
        switch (errCode) {
            case 10001:
            case 10003:
                content = R.string.camera_permission_not_open_tip;
                break;
            case 10004:
                content = R.string.tip_storage_no_free;
                break;
            case 10008:
                content = R.string.tip_shoot_failed;
                break;
            case 10002:
                content = R.string.toast_71;
                break;
            default:
                return;
        }
        ToastUtils.showToast(context, content);
    }

    public static String getVideoSavePath() {
        // The directory string and generated file name are concatenated as they are, then made
        // absolute.
        return new File(FileUtils3.getLocalFileDir() + DensityUtils.createVideoFileName()).getAbsolutePath();
    }

    public static String getPhotoSavePath() {
        return new File(FileUtils3.getLocalFileDir() + DensityUtils.createPhotoFileName()).getAbsolutePath();
    }

    private static String savePhotoToFile(String photoPath, Bitmap targetBitmap, CameraCallbacks.SaveCallback callback) {
        FileOutputStream output = null;
        try {
            File photo = new File(photoPath);
            // Commons IO openOutputStream creates missing parent directories and throws
            // IOException if the file cannot be opened.
            output = FileUtils.openOutputStream(photo);
            boolean wifi = WifiHelper.isWifiConnected(ContextUtils.getContext());
            int bitmapWidth = targetBitmap.getWidth();
            int bitmapHeight = targetBitmap.getHeight();
            int[] scaleSize = ImageUtils.computeScaledSize(bitmapWidth, bitmapHeight, wifi);
            int maxWidth = scaleSize[0];
            int maxHeight = scaleSize[1];
            int sampleSize = ImageUtils.computeSampleSize(wifi, bitmapWidth, bitmapHeight);
            // Integer division by the sample size. Example: 4000x3000 with a sample size of 2
            // gives 2000x1500.
            int w = bitmapWidth / sampleSize;
            int h = bitmapHeight / sampleSize;

            // When the sample size leaves both dimensions unchanged, the bitmap is written
            // directly at quality 90 on Wi-Fi or 80 otherwise.
            if (h != bitmapHeight || w != bitmapWidth) {
                Bitmap scaledBitmap;
                // If the sampled area still exceeds the computed maximum area, the bitmap is
                // scaled to exactly maxWidth x maxHeight instead.
                if (w * h > maxHeight * maxWidth) {
                    scaledBitmap = Bitmap.createScaledBitmap(targetBitmap, maxWidth, maxHeight, true);
                } else {
                    scaledBitmap = Bitmap.createScaledBitmap(targetBitmap, w, h, true);
                }
                // The scaled copy is written and then recycled. The caller's bitmap stays usable
                // and is passed back in onSaveFinished.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, wifi ? 90 : 80, output);
                // createScaledBitmap can return the source instance when the size is unchanged, so
                // the identity check keeps the caller's bitmap from being recycled.
                if (scaledBitmap != targetBitmap) {
                    scaledBitmap.recycle();
                }
                return photoPath;
            }
            // A recycled bitmap is not written, but the path is still returned.
            if (!targetBitmap.isRecycled()) {
                targetBitmap.compress(Bitmap.CompressFormat.JPEG, wifi ? 90 : 80, output);
            }
            return photoPath;
        } catch (IOException e) {
            LogUtil.d("CaptureOp", "save Photo to album failed at IO.");
            if (callback != null) {
                // The error is 10004 only when the path is on external storage and free space is
                // at most 512 MB; otherwise it is 10009.
                if (isSdcardLowStorage(photoPath)) {
                    callback.onSaveFinished(false, null, 10004);
                } else {
                    callback.onSaveFinished(false, null, 10009);
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtil.d("CaptureOp", "save Photo to album failed at OOM.");
            if (callback != null) {
                callback.onSaveFinished(false, null, 10009);
            }
        } finally {
            // The stream is closed in every case; a close failure is only printed.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isSdcardLowStorage(String photoPath) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // All four conditions must hold; a path outside the external storage root is never
        // reported as low storage.
        return DensityUtils.hasSdcard() && !TextUtils.isEmpty(sdPath) && photoPath.startsWith(sdPath)
                && CameraUtils.getAvailableStorageMb() <= 512;
    }


    public static void fadeOutView(final ImageView view, boolean animate) {
        // Clears any running animation first so an earlier fade or scale cannot override the new
        // state.
        view.clearAnimation();
        // Without animation the view is hidden at once; otherwise it becomes GONE only when
        // alpha_out ends.
        if(!animate) {
            view.setVisibility(View.GONE);
            return;
        }
        Animation fadeOutAnim = AnimationUtils.loadAnimation(MelvenixApplication.getContext(), R.anim.alpha_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOutAnim);
    }
}
