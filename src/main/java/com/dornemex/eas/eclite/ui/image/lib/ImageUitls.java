/*
 * Maps file names to drawable ids for file icons, turns bitmaps into thumbnails, writes a
 * size-limited PNG copy of an image Uri, downloads an image to a path, and compresses a bitmap to
 * JPEG bytes under a size limit. The icon methods all funnel into getFileIcon, which picks an icon
 * family from the name's suffix and then lets selectIcon choose a variant from the lock and cloud
 * flags. The thumbnail path is makeThumbnail, which calls calcScaleRatio, then scaleBitmap, then
 * cropBitmap. The last two record their source bitmaps in the static cachedBitmaps list, and
 * recycleAll later recycles everything in that list.
 */
package com.dornemex.eas.eclite.ui.image.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennonia.yzj.R;
import com.melvenix.android.file.FileTools;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.http.UserAgentHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

public class ImageUitls {
    /**
     * 压缩比例200K
     */
    private final static int COMPRESS_SIZE = 200;
    public final static String TAG = "ImageUitls";
    /**
     * Soft references to the source bitmaps given to scaleBitmap and cropBitmap. The list only
     * grows until recycleAll empties it. Entries whose bitmap was already collected stay in the
     * list until then.
     */
    private static List<SoftReference<Bitmap>> cachedBitmaps = new ArrayList<SoftReference<Bitmap>>();

    /**
     * makeThumbnail gives NEWS and IMAGEDATA their own padding and height caps. Every other value
     * takes the fixed 73dp width and 56 height cap path.
     */
    public enum ImageStatus {
        NEWS, NEWSITEM, THUMBDATA, IMAGEDATA, IMAGELOGO
    }

    /**
     * Also recycles the original bitmaps that callers passed to scaleBitmap, cropBitmap or
     * makeThumbnail. Callers must not draw those bitmaps after this call.
     */
    public static void recycleAll() {
        for (SoftReference<Bitmap> bmpRef : cachedBitmaps) {
            if (bmpRef.get() != null && !bmpRef.get().isRecycled()) {
                bmpRef.get().recycle();
                bmpRef.clear();
            }
        }
        cachedBitmaps.clear();
    }

    /**
     * 根据文件名称获取文件缩略图
     */
    public static int getFileIcon(String fileName, boolean isBigIcon,
                                  boolean locked, boolean isYunPanFile) {
        // Same lookup with the share flag off, so the result depends only on the name, size, lock
        // and cloud flags.
        return getFileIcon(fileName, isBigIcon, locked, isYunPanFile, false);
    }

    /**
     * 根据文件名称获取文件缩略图
     */
    public static int getFileIcon(String fileName, boolean isBigIcon,
                                  boolean locked, boolean isYunPanFile, boolean isShare) {
        // The share flag outranks everything else, including a locked file.
        if (isShare) {
            // 先判断共享文件的icon
            return R.drawable.folder_icon_share_file;
        }

        // These defaults are the result when the name is empty or null, and also when no suffix
        // branch below matches.
        int bigLockIcon = R.drawable.file_icon_unknow_big_lock;
        int bigYunIcon = R.drawable.file_icon_unknow_yun;
        int bigFileIcon = R.drawable.file_icon_unknow_big;
        int smallLockIcon = R.drawable.file_icon_unknow_big_lock;
        int smallYunIcon = R.drawable.file_icon_unknow_yun;
        int smallFileIcon = R.drawable.file_icon_unknow_big;

        if (!StringUtils2.isEmpty(fileName)) {
            // The name is lowercased first, so "Report.DOCX" matches the doc branch. The checks
            // are plain suffix tests without a dot, so both "a.docx" and the bare extension "docx"
            // match. This lets the extension-only wrappers reuse this method. The first branch
            // that matches wins.
            String lowerName = fileName.toLowerCase();
            if (lowerName.endsWith("docx") || lowerName.endsWith("doc")) {
                bigLockIcon = R.drawable.file_icon_doc_big_lock;
                bigYunIcon = R.drawable.file_icon_doc_yun;
                bigFileIcon = R.drawable.file_tip_doc_big;
                smallLockIcon = R.drawable.file_icon_doc_big_lock;
                smallYunIcon = R.drawable.file_icon_doc_yun;
                smallFileIcon = R.drawable.file_tip_doc_big;
            } else if (lowerName.endsWith("ppt") || lowerName.endsWith("pptx")) {
                bigLockIcon = R.drawable.file_icon_ppt_big_lock;
                bigYunIcon = R.drawable.file_icon_ppt_yun;
                bigFileIcon = R.drawable.file_tip_ppt_big;
                smallLockIcon = R.drawable.file_icon_ppt_big_lock;
                smallYunIcon = R.drawable.file_icon_ppt_yun;
                smallFileIcon = R.drawable.file_tip_ppt_big;
            } else if (lowerName.endsWith("xls") || lowerName.endsWith("xlsx")) {
                bigLockIcon = R.drawable.file_icon_xls_big_lock;
                bigYunIcon = R.drawable.file_icon_xls_yun;
                bigFileIcon = R.drawable.file_tip_xls_big;
                smallLockIcon = R.drawable.file_icon_xls_big_lock;
                smallYunIcon = R.drawable.file_icon_xls_yun;
                smallFileIcon = R.drawable.file_tip_xls_big;
            } else if (lowerName.endsWith("zip") || lowerName.endsWith("rar")
                    || lowerName.equalsIgnoreCase("7z")) {
                bigLockIcon = R.drawable.file_icon_zip_big_zip_lock;
                bigYunIcon = R.drawable.file_icon_zip_yun;
                bigFileIcon = R.drawable.file_tip_zip_big_zip;
                smallLockIcon = R.drawable.file_icon_zip_big_zip_lock;
                smallYunIcon = R.drawable.file_icon_zip_yun;
                smallFileIcon = R.drawable.file_tip_zip_big_zip;
            } else if (lowerName.endsWith("pdf")) {
                bigLockIcon = R.drawable.file_icon_pdf_big_lock;
                bigYunIcon = R.drawable.file_icon_pdf_yun;
                bigFileIcon = R.drawable.file_tip_pdf_big;
                smallLockIcon = R.drawable.file_icon_pdf_big_lock;
                smallYunIcon = R.drawable.file_icon_pdf_yun;
                smallFileIcon = R.drawable.file_tip_pdf_big;
            } else if (FileUtils2.isAudioFile(lowerName)) {// 音频
                bigLockIcon = R.drawable.file_icon_img_voice_big_lock;
                bigYunIcon = R.drawable.file_icon_img_voice_yun;
                bigFileIcon = R.drawable.file_tip_img_voice_big;
                smallLockIcon = R.drawable.file_icon_img_voice_big_lock;
                smallYunIcon = R.drawable.file_icon_img_voice_yun;
                smallFileIcon = R.drawable.file_tip_img_voice_big;
            } else if (FileUtils2.isVideoFile(lowerName)) {// 视频
                bigLockIcon = R.drawable.file_icon_mov_big_lock;
                bigYunIcon = R.drawable.file_icon_mov_yun;
                bigFileIcon = R.drawable.file_icon_mov_big;
                smallLockIcon = R.drawable.file_icon_mov_big_lock;
                smallYunIcon = R.drawable.file_icon_mov_yun;
                smallFileIcon = R.drawable.file_icon_mov_big;
            } else if (lowerName.endsWith("gif") || lowerName.endsWith("png")
                    || lowerName.endsWith("jpg") || lowerName.endsWith("bmp")
                    || lowerName.endsWith("jpeg")) {
                bigLockIcon = R.drawable.file_icon_img_big_lock;
                bigYunIcon = R.drawable.file_icon_img_yun;
                bigFileIcon = R.drawable.file_tip_img_big;
                smallLockIcon = R.drawable.file_icon_img_big_lock;
                smallYunIcon = R.drawable.file_icon_img_yun;
                smallFileIcon = R.drawable.file_tip_img_big;
            } else if (lowerName.endsWith("txt")) {
                bigLockIcon = R.drawable.file_icon_text_big_lock;
                bigYunIcon = R.drawable.file_icon_text_yun;
                bigFileIcon = R.drawable.file_tip_text_big;
                smallLockIcon = R.drawable.file_icon_text_big_lock;
                smallYunIcon = R.drawable.file_icon_text_yun;
                smallFileIcon = R.drawable.file_tip_text_big;
            } else {
                bigLockIcon = R.drawable.file_icon_unknow_big_lock;
                bigYunIcon = R.drawable.file_icon_unknow_yun;
                bigFileIcon = R.drawable.file_icon_unknow_big;
                smallLockIcon = R.drawable.file_icon_unknow_big_lock;
                smallYunIcon = R.drawable.file_icon_unknow_yun;
                smallFileIcon = R.drawable.file_icon_unknow_big;
            }
        }

        return selectIcon(isBigIcon, locked, isYunPanFile, bigLockIcon,
                bigYunIcon, bigFileIcon, smallLockIcon, smallYunIcon,
                smallFileIcon);
    }

    /**
     * The lock flag takes priority over the cloud flag. For example, isBigIcon=true, locked=false
     * and isYunPanFile=true return bigYunIcon, while locked=true returns bigLockIcon whatever the
     * cloud flag is.
     */
    private static int selectIcon(boolean isBigIcon, boolean locked,
                                  boolean isYunPanFile, int bigLockIcon, int bigYunIcon, int bigFileIcon,
                                  int smallLockIcon, int smallYunIcon, int smallFileIcon) {
        int selectedIcon = 0;
        if (isBigIcon) {
            if (locked) {
                selectedIcon = bigLockIcon;
            } else {
                selectedIcon = isYunPanFile ? bigYunIcon : bigFileIcon;
            }
        } else {
            if (locked) {
                selectedIcon = smallLockIcon;
            } else {
                selectedIcon = isYunPanFile ? smallYunIcon : smallFileIcon;
            }
        }
        return selectedIcon;
    }

    /**
     * Scales both axes by the same ratio with filtering, so 800x600 at 0.5 becomes 400x300.
     * Returns null when orgBitmap is null. The source bitmap is registered in cachedBitmaps, so a
     * later recycleAll will recycle it.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap orgBitmap, float scaleRatio)
            throws Exception {
        Bitmap newBitmap = null;
        if (orgBitmap != null) {
            int orgWidth = orgBitmap.getWidth();
            int orgHeight = orgBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);
            newBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgWidth,
                    orgHeight, matrix, true);
            cacheBitmap(orgBitmap);
        }
        return newBitmap;
    }

    /**
     * Copies the area rect of orgBitmap into a new ARGB_8888 bitmap of the same size, placed at
     * 0,0. The copy is drawn through a Canvas, so the source bitmap is not changed. The source is
     * then registered for recycleAll.
     */
    public static Bitmap cropBitmap(Bitmap orgBitmap, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        Bitmap newBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Rect dstRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(orgBitmap, rect, dstRect, null);
        cacheBitmap(orgBitmap);
        return newBitmap;
    }

    /**
     * First scales the bitmap's width to screen width minus padding (48dp for NEWS, 64dp for
     * IMAGEDATA) or to a fixed 73dp. It then crops from the top down to a capped height. Any
     * Throwable, including a null orgBitmap, is logged and gives null. Both the caller's bitmap
     * and the intermediate scaled bitmap end up in cachedBitmaps.
     */
    public static Bitmap makeThumbnail(ImageStatus iamgeStatus, Context context,
                                       Bitmap orgBitmap) {
        Bitmap bitmap = null;
        try {
            float scaleRatio = 1.0f;
            if (iamgeStatus == ImageStatus.NEWS) {
                int padding = DensityUtil.dip2px(context, 48);
                int orgWidth = orgBitmap.getWidth();
                scaleRatio = calcScaleRatio(context, padding, orgWidth);
            } else if (iamgeStatus == ImageStatus.IMAGEDATA) {
                int padding = DensityUtil.dip2px(context, 64);
                int orgWidth = orgBitmap.getWidth();
                scaleRatio = calcScaleRatio(context, padding, orgWidth);
            } else {
                int orgWidth = orgBitmap.getWidth();
                int width = DensityUtil.dip2px(context, 73);
                scaleRatio = (float) width / orgWidth;
            }
            // tempBitmap holds the scaled result, and its size drives the crop below. The caller's
            // orgBitmap is not modified.
            Bitmap tempBitmap = scaleBitmap(context, orgBitmap, scaleRatio);
            // The caps compare against the scaled pixel height. For example, a 1200px-tall source
            // at ratio 0.5 gives 600. That is capped to 143 for NEWS, converted through dip2px,
            // and then held to at most 600.
            int newHeight = tempBitmap.getHeight();
            int orgWidth = tempBitmap.getWidth();
            if (iamgeStatus == ImageStatus.NEWS) {
                if (newHeight > 143) {
                    newHeight = 143;
                }
            } else if (iamgeStatus == ImageStatus.IMAGEDATA) {
                if (newHeight > 143) {
                    newHeight = 143;
                }
            } else if (newHeight > 56) {
                newHeight = 56;
            }
            // The capped height is treated as a dp value here, then kept within the bitmap.
            newHeight = Math.min(DensityUtil.dip2px(context, newHeight), tempBitmap.getHeight());
            // The crop keeps the full scaled width, so only the bottom part of the image is cut
            // away.
            bitmap = cropBitmap(tempBitmap, new Rect(0, 0, orgWidth, newHeight));
        } catch (Throwable e) {
            LogUtil.e(TAG, "exception:" + e.getMessage());
            return null;
        }
        return bitmap;
    }

    /**
     * A null bitmap is ignored, so only real bitmaps enter the list.
     */
    private static void cacheBitmap(Bitmap orgBitmap) {
        if (orgBitmap != null) {
            SoftReference<Bitmap> bmpRef = new SoftReference<Bitmap>(orgBitmap);
            cachedBitmaps.add(bmpRef);
        }
    }

    /**
     * The static block creates all three directories when the class is first used. Each path ends
     * with a separator, so callers can append a file name directly. A failed mkdirs is ignored.
     */
    public static class CacheDirs {
        public static String newsDir = CommonConstants.cacheRootPath
                + File.separator + "news" + File.separator;

        public static String logoDir = CommonConstants.cacheRootPath
                + File.separator + "logo" + File.separator;

        public static String shareDir = CommonConstants.cacheRootPath
                + File.separator + "share" + File.separator;

        static {
            createDirs();
        }

        private static void createDirs() {
            File dirFile = new File(newsDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File logoFile = new File(logoDir);
            if (!logoFile.exists()) {
                logoFile.mkdirs();
            }

            File shareFile = new File(shareDir);
            if (!shareFile.exists()) {
                shareFile.mkdirs();
            }
        }
    }

    /**
     * Copies in 4 KB chunks. This method closes both streams, including the input stream the
     * caller opened, so the caller gives up ownership of it. Errors are printed and swallowed, so
     * the caller cannot tell a partial write from success.
     */
    private static void writeStreamToFile(File file, InputStream istream) {
        OutputStream ostream = null;
        try {
            ostream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int redCount = 0;
            while ((redCount = istream.read(buffer)) != -1) {
                ostream.write(buffer, 0, redCount);
            }
            ostream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ostream != null) {
                    ostream.close();
                }
                if (istream != null) {
                    istream.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A GIF source with isGif false is copied byte for byte, with no scaling. A GIF source with
     * isGif true returns true without writing. A non-GIF source with isGif true returns false
     * without writing. Otherwise the image is decoded twice, first for its bounds only and then
     * with sampling, scaled to fit inside maxWidth x maxHeight, and written as PNG. The quality
     * value is a hint that PNG ignores.
     */
    public static boolean saveScaledImage(Context context, Uri uri, File file,
                                          int maxWidth, int maxHeight, int qulity, boolean isGif) {
        try {
            if (isGifUri(context, uri)) {
                if (!isGif) {
                    writeStreamToFile(file, context.getContentResolver()
                            .openInputStream(uri));
                }
                return true;
            } else if (isGif) {
                return false;
            }
            InputStream is = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            is = context.getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight. The
            // stream is then closed and reopened for the real decode, because this read used it
            // up.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            int width = options.outWidth;
            int height = options.outHeight;
            // Integer division picks the larger whole ratio. For example, 4000x3000 with limits
            // 1280x1280 gives 3 and 2, so 3. The decoder may round this down to a power of two,
            // giving about 2000x1500. A limit of zero throws ArithmeticException, which the catch
            // below turns into false.
            int inSampleSizeWidth = width / maxWidth;
            int inSampleSizeHeight = height / maxHeight;
            int inSampleSize = (inSampleSizeWidth > inSampleSizeHeight) ? inSampleSizeWidth
                    : inSampleSizeHeight;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A factor of 0 or 1 leaves opts at its default, so the image is decoded at full size.
            if (inSampleSize > 1) {
                opts.inSampleSize = inSampleSize;
            }
            opts.inJustDecodeBounds = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            is = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
            int compressWidth = bitmap.getWidth();
            int compressHeight = bitmap.getHeight();
            // Continuing the example, 1280/2000 = 0.64 and 1280/1500 ≈ 0.853. The smaller ratio,
            // 0.64, is used, giving 1280x960, which keeps the aspect ratio.
            float offsetWidth = maxWidth * 1.0f / compressWidth;
            float offsetHeigt = maxHeight * 1.0f / compressHeight;
            Bitmap newBitmap = null;
            // Scaling only happens when the decoded image exceeds a limit on at least one side.
            // The factor used is the smaller of the two ratios, applied to both axes.
            if (offsetWidth < 1.0f || offsetHeigt < 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(offsetWidth < offsetHeigt ? offsetWidth : offsetHeigt,
                        offsetWidth < offsetHeigt ? offsetWidth : offsetHeigt);
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, compressWidth,
                        compressHeight, matrix, false);
            } else {
                newBitmap = bitmap;
            }
            FileOutputStream outStream = new FileOutputStream(file);
            if (newBitmap.compress(Bitmap.CompressFormat.PNG, qulity, outStream)) {
                outStream.flush();
                outStream.close();
            }

            // When no scaling happened, newBitmap and bitmap are the same object. The second
            // isRecycled check stops it from being recycled twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
            return false;
        } catch (Exception e) {
            // Any failure in decoding, scaling or writing is logged at info level, and the method
            // falls through to return false.
            try {
                LogUtil.i("GET_IMAGE", e.getMessage(), e);
            } catch (Exception ex) {
                LogUtil.i("GET_IMAGE", ex.getMessage(), ex);
            }
        }
        return false;
    }

    /**
     * Passes filepath + "tmp" as the path handed to run. The body is read fully into memory and
     * written to that temporary file first. Only after that is it moved to filepath. Both
     * callbacks are empty, so the caller is not told whether the download worked. A response that
     * is not successful leaves both files untouched.
     */
    public static void downloadImage(final String url, final String filepath) {

        NetworkTask
                .execute(filepath + "tmp", new NetworkTask.TaskCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }


                    @Override
                    public void onFailure(String path, AbsException exception) {
                    }


                    @Override
                    public void run(String path) throws AbsException {
                        OkHttpClient client = NetClient.getOkHttpClient();

                        Request req = new Request.Builder()
                                .addHeader("User-Agent", UserAgentHolder.getUserAgent2())
                                .url(url)
                                .build();


                        try {
                            Response response = client.newCall(req).execute();
                            if (response.isSuccessful()) {
                                byte[] data = response.body().bytes();
                                File tmpFile = new File(path);
                                File tmpFileParent = tmpFile.getParentFile();
                                // Creates the parent folders so the write below does not fail on a
                                // new cache folder. Any stale temporary file is deleted before
                                // writing.
                                tmpFileParent.mkdirs();
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                                FileUtils.writeByteArrayToFile(new File(path), data);
                                FileTools.moveFile(path, filepath);
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "exception:" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Gives (screen width in px − padding) / orgWidth as a float. For example, (1080 − 192) / 444
     * = 2.0, which enlarges the image. An orgWidth of 0 gives Infinity rather than an exception,
     * because the numerator is already a float.
     */
    public static float calcScaleRatio(Context context, int padding, int orgWidth)
            throws Exception {
        return (float) (context.getResources().getDisplayMetrics().widthPixels - padding)
                / orgWidth;
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    @SuppressLint("DefaultLocale")
    public static boolean isImageFile(String mimeType) {
        if (StringUtils2.isEmpty(mimeType)) {
            return false;
        }
        String[] imageTypes = {"png", "jpg", "gif", "bmp", "ico", "jpeg",
                "dib", "jfif", "jpe", "xtimg"};
        for (String type : imageTypes) {
            if (type.equals(mimeType.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isGifUri(Context context, Uri uri) {
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null,
                    null, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                if (filePath.toLowerCase().endsWith(".gif")) {
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if (uri.toString().startsWith("file://")) {
            if (uri.toString().toLowerCase().endsWith(".gif")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always asks for an unlocked, non-cloud icon, so only the name and size flag matter.
     */
    public static int getFileIconSimple(String fileName, boolean isBigIcon) {
        return ImageUitls.getFileIcon(fileName, isBigIcon, false, false);
    }

    /**
     * Compresses at JPEG quality 100. While the result is over 200 KB (integer KB), it
     * recompresses, lowering quality by 10 after each pass. The last pass uses quality 10, and
     * then the loop stops whatever the size. Recycles b, so the caller must not use it afterward.
     * Any exception is logged and gives null.
     */
    public static byte[] bitmapToJpegBytes(Bitmap b) {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, os);
            int quality = 100;
            while (os.size() / 1024 > COMPRESS_SIZE) {
                os.reset();
                // The first pass of the loop repeats quality 100, because quality is lowered only
                // after each compress.
                b.compress(Bitmap.CompressFormat.JPEG, quality, os);
                if (quality <= 10)
                    break;
                quality -= 10;
            }

            // b is recycled only after compression has finished, because every pass of the loop
            // reads from it.
            b.recycle();
        } catch (Exception e) {
            LogUtil.e(TAG, "exception:" + e.getMessage());
            return null;
        }
        return os.toByteArray();
    }

    /**
     * The icon of a file by its extension or name (see getFileIconSimple).
     */
    public static int getFileIconResId(String ext, boolean isBigIcon) {
        return getFileIconSimple(ext, isBigIcon);
    }

    /**
     * Same result as getFileIconResId. The value can be an extension or a full name.
     */
    public static int getFileIconRes(String ext, boolean isBigIcon) {
        return getFileIconSimple(ext, isBigIcon);
    }

    /**
     * Whether a file extension is a picture type (see isImageFile).
     */
    public static boolean isImage(String ext) {
        return isImageFile(ext);
    }

    /**
     * Delegates to bitmapToJpegBytes, so the same 200 KB limit applies, and b is recycled on
     * success.
     */
    public static byte[] bitmapToBytes(Bitmap b) {
        return bitmapToJpegBytes(b);
    }
}
