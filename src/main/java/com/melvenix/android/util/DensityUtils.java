package com.melvenix.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.RuntimeState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen sizes, camera / gallery / crop intents, content-URI paths, file names, and the
 * screen-lock timer that counts how long the app has been in the background.
 */
public final class DensityUtils {

    /** Background time (ms) after which the gesture lock is asked for again. */
    public static final int lockThreshold = 300000;

    private static Timer lockTimer;

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static boolean isBlank(String s) {
        return StringUtils2.isBlank(s);
    }

    public static boolean isValid(String s) {
        return !StringUtils2.isBlank(s);
    }

    public static boolean isPhoneNumber(String s) {
        return ListUtil.isPhoneNumber(s);
    }

    public static boolean isFileMissing(String path) {
        return path == null || !new File(path).exists();
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return hasSdCard();
    }

    /** Counts up RuntimeState.screenLockTime (ms) from the given value, once a second. */
    public static synchronized void startLockTimer(final int startValue) {
        stopLockTimer();
        final long start = System.currentTimeMillis();
        lockTimer = new Timer("lock-timer", true);
        lockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long value = startValue + (System.currentTimeMillis() - start);
                RuntimeState.screenLockTime = (int) Math.min(Integer.MAX_VALUE, value);
            }
        }, 1000, 1000);
    }

    public static synchronized void stopLockTimer() {
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
    }

    private static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String createPhotoFileName() {
        return "IMG_" + timestamp() + ".jpg";
    }

    public static String generateImageFileName() {
        return createPhotoFileName();
    }

    public static String createVideoFileName() {
        return "VID_" + timestamp() + ".mp4";
    }

    /** Largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return calculateSampleSizeForSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    public static int calculateSampleSizeForSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** The names of the parameters in a query string "a=1&b=2", in order. */
    public static List<String> getQueryNames(String query) {
        List<String> names = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            return names;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** The file path behind a file:// or media content:// URI; null when there is none. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    private static Uri outputUri(Context context, File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, ConfigHelper.fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }

    /** The system crop screen for the image at source, writing a JPEG to output. */
    public static Intent buildCropIntent(Context context, File output, Uri source, boolean square) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent createCropIntent(Context context, File output, Uri source, boolean square) {
        return buildCropIntent(context, output, source, square);
    }

    public static Intent buildImageIntent(Context context, File output, Uri source, boolean square) {
        return buildCropIntent(context, output, source, square);
    }

    public static Intent createPickImageIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
    }

    /** Opens the camera to take a photo into file; the result comes back with requestCode. */
    public static void openCamera(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            ToastUtils.showToast(activity, e.getMessage());
        }
    }

    public static void startCamera(Activity activity, int requestCode, File file) {
        openCamera(activity, requestCode, file);
    }

    public static void takePhoto(Activity activity, int requestCode, File file) {
        openCamera(activity, requestCode, file);
    }

    public static void gotoSelectImg(Activity activity, int requestCode) {
        Intent intent = createPickImageIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Opens the colleague picker to choose whom to @-mention. */
    public static void gotoSelectAtPerson(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.galvonex.contact.personselected.PersonContactsSelectActivity");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            ToastUtils.showToast(activity, e.getMessage());
        }
    }
}
