/*
 * Extends the base ImageUtils with helpers that decode, downscale, EXIF-rotate and save images,
 * build remote image URLs and put files in the camera album. The main path starts at
 * scaleImageToCache. It reads only the bounds, fixes the short side at 720 or 1080, and derives a
 * cache file name. If a non-empty cache file already exists, it returns it. Otherwise it decodes
 * with a sample size, scales down if still too large, and saves through rotateAndSaveBitmap,
 * saveBitmapToPath and setExifOrientation. Several methods recycle a bitmap passed to them, so
 * callers must not reuse that bitmap afterwards.
 */
package com.melvenix.android.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.MediaFileUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.WifiHelper;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.common.util.DirUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.UriUtils;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ImageUtils extends com.melvenix.android.util.ImageUtils {
    /**
     * Uses the full 1080 short side only when the network type string is "3G" or "WIFI", otherwise
     * 720. It uses web-style naming, so the result is null for an empty path or unreadable bounds.
     */
    public static String getImageCachePath(String originalPath) {
        String networkType = ContextUtils.getNetworkType(ContextUtils.getContext());
        return scaleImageToCacheDefault("3G".equals(networkType) || "WIFI".equals(networkType), originalPath, true);
    }
    /**
     * Bakes the EXIF rotation into the pixels. The image is reloaded at about screen size through
     * loadScaledBitmap, so the rewritten file can be smaller than the source. The target is
     * newImagePath, or imagePath when that is empty. The same target path is returned whether or
     * not writing worked.
     */
    public static String rotateImageFile(String imagePath, String newImagePath) {
        int angle = readPictureDegree(imagePath);
        if (angle % 360 != 0) {
            FileOutputStream fos = null;
            Bitmap bmp = rotateBitmap(angle, loadScaledBitmap(ContextUtils.getContext(), imagePath));
            String path = TextUtils.isEmpty(newImagePath) ? imagePath : newImagePath;
            if (bmp == null) {
                return path;
            }
            try {
                fos = new FileOutputStream(path);
                // The orientation tag is reset to 0 only after a successful JPEG write, so viewers
                // do not rotate the already rotated pixels again.
                if (bmp != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    setExifOrientation(path, 0);
                }
                fos.flush();
                fos.close();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bmp != null && (!bmp.isRecycled())) {
                    bmp.recycle();
                }
            }
        }
        return TextUtils.isEmpty(newImagePath) ? imagePath : newImagePath;
    }
    /**
     * Example: w=4000, h=3000, isFull=false is landscape, so computeScaledSize gives 960x720.
     * 960*720*10 is not above 3000*4000*11, so DensityUtils picks the sample size.
     */
    public static int computeSampleSize(boolean isFull, int w, int h) {
        int[] targetImageSize = computeScaledSize(w, h, isFull);
        return computeSampleSizeFromSizes(w, h, targetImageSize[0], targetImageSize[1]);
    }

    /**
     * Same as computeSampleSize, but reads the source size from bounds already decoded into
     * options.
     */
    private static int computeSampleSizeForOptions(boolean isFull, Options options) {
        int[] targetImageSize = computeTargetSize(options, isFull);
        return calculateInSampleSize(options, targetImageSize[0], targetImageSize[1]);
    }

    /**
     * Crops only when the source is at least as large as the crop in both dimensions. An
     * exact-size or smaller source comes back unchanged. When a crop happens, the input bitmap is
     * recycled.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int cropWidth, int cropHeight) {
        if (bitmap == null) {
            return null;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeitht = bitmap.getHeight();

        if (srcWidth >= cropWidth && srcHeitht >= cropHeight) {
            if (srcWidth == cropWidth && srcHeitht == cropHeight) {
                return bitmap;
            }

            // Example: a 1000x600 source cropped to 600x600 gives clipLeft=200 and clipTop=0,
            // keeping the middle square.
            int clipLeft = (srcWidth - cropWidth) / 2;
            int clipTop = (srcHeitht - cropHeight) / 2;
            Bitmap clipBitmap = Bitmap.createBitmap(bitmap, clipLeft, clipTop, cropWidth, cropHeight);
            bitmap.recycle();
            return clipBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * An X5 WebView is drawn by snapshotVisible into a bitmap of the view size, so only the
     * visible area is captured. Other web views record capturePicture and draw the whole picture,
     * returning null when it has no width or height. RGB_565 uses two bytes per pixel and drops
     * alpha.
     */
    public static Bitmap captureWebViewBitmap(@NonNull JsWebView webView) {
        if (WebView.class.isInstance(webView)) {
            WebView webView1 = (WebView) webView;
            Bitmap returnedBitmap = Bitmap.createBitmap(webView1.getWidth(), webView1.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(returnedBitmap);
            webView1.getX5WebViewExtension().snapshotVisible(canvas, false, false, false, false);
            return returnedBitmap;
        } else {
            Picture picture = webView.capturePicture();
            int webViewWidth = picture.getWidth();
            int webViewHeight = picture.getHeight();
            if (webViewWidth > 0 && webViewHeight > 0) {
                Bitmap returnedBitmap = Bitmap.createBitmap(webViewWidth, webViewHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(returnedBitmap);
                picture.draw(canvas);
                return returnedBitmap;
            }
        }
        return null;
    }

    /**
     * Overwrites imgPath with quality-90 JPEG data. Returns null only when opening the stream or
     * compressing throws.
     */
    @Nullable
    public static File saveBitmapToFile(Bitmap bitmap, String imgPath) {
        File f = new File(imgPath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
        } catch (Exception e) {
            f = null;
        } finally {
            IOUtils.closeQuietly(fOut);
        }
        return f;
    }

    /**
     * isCommon 1 asks YzjRemoteUrlAssembler for the "original" variant of a GIF or the "big"
     * variant otherwise. isCommon 0 builds a server action URL. Any other value returns null.
     */
    public static String buildImageUrl(int isCommon, int isGif, String netId, String imgUrl,
                                       int hdWidth, int hdHeight) {
        if (isCommon == 1) {
            String imageType = "";
            if (isGif == 1) {
                imageType = "original";
            } else {
                imageType = "big";
            }
            return YzjRemoteUrlAssembler.buildDefaultFileDownloadUrl(imgUrl, imageType);
        }
        if (isCommon == 0) {
            if (isGif == 1) {
                // GIFs are requested with width and height 0.
                hdWidth = 0;
                hdHeight = 0;
            }

            String server = NetClient.getServerUrl(0);

            StringBuilder urlBuilder = new StringBuilder(server);
            if (StringUtils2.isEmptyString(netId))
                urlBuilder.append("/ecLite/convers/httpGetImage.action?");
            else
                urlBuilder.append("/ecLite/convers/public/httpGetImage.action?");

            // Example: netId "p7", imgUrl "m1", isGif 0 and 300x200 give server +
            // "/ecLite/convers/public/httpGetImage.action?publicId=p7&msgId=m1&width=300&height=200".
            urlBuilder.append("publicId=" + netId + "&msgId=" + imgUrl + "&width=" + hdWidth + "&height=" + hdHeight);

            String downLoadImageUrl = urlBuilder.toString();
            return downLoadImageUrl;
        }
        return null;
    }

    /**
     * Writes to newImagePath, or oriImagePath when that is empty, then stores angle as the EXIF
     * orientation. If the file is gone after the EXIF step, it writes once more, this time without
     * the tag. Returns "" on failure.
     */
    public static String saveBitmapToPath(Bitmap bitmap, int angle, String oriImagePath, String newImagePath) {
        String imagePath = TextUtils.isEmpty(newImagePath) ? oriImagePath : newImagePath;
        File file = saveBitmapToFile(bitmap, imagePath);
        if (file != null && file.exists()) {
            setExifOrientation(file.getPath(), angle);
            if (!file.exists()) {
                file = saveBitmapToFile(bitmap, imagePath);
            }
            return file == null ? "" : file.getPath();
        }
        return "";
    }

    /**
     * Always takes the isCommon 0 branch with a null netId and the image's own width and height.
     */
    public static String getImageUrl(ImageController.Image img) {
        return buildImageUrl(0, img.isGif, null, img.msgId, img.width, img.height);
    }

    public static String getCachePathForUrl(String url) {
        return buildCachePath(url, "");
    }
    /**
     * The url is handed to scaleImageToCache as a local file path with non-web naming. A fast
     * network (WifiHelper) selects 1080, and endfix, when non-empty, becomes a file extension.
     */
    public static String buildCachePath(String url, String endfix) {
        return scaleImageToCache(WifiHelper.isFastNetwork(ContextUtils.getContext()), url, false, endfix);
    }

    /**
     * Writes title.jpg into external DCIM/Camera, creating the folders and overwriting any file of
     * that name. With a null bitmap the file is left empty. The path is returned even if writing
     * failed.
     */
    public static String saveToCameraAlbum(String title, int quality, Bitmap b) {
        String filePath = "";
        FileOutputStream fos = null;
        String path = Environment.getExternalStorageDirectory() + java.io.File.separator
                + "DCIM" + java.io.File.separator + "Camera" + java.io.File.separator;
        filePath = path + title + ".jpg";
        java.io.File fold = new java.io.File(path);
        if (!fold.exists()) {
            fold.mkdirs();
        }
        java.io.File f = new java.io.File(filePath);
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            if (null != b) {
                b.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * The prefix is added only once, so a name that already carries it is kept as is. The name
     * holds no target size, so 720 and 1080 requests for one source share one cache entry.
     */
    private static String buildWebviewImageName(String imagePath, BitmapFactory.Options options) {
        File file = new File(imagePath);
        String name = file.getName();
        if (TextUtils.isEmpty(name)) {
            name = "yzj_webview_" + FileUtils3.md5Base36(imagePath + "_" + options.outWidth + "X" + options.outHeight + "_" + file.lastModified()) + ".jpg";
        } else if (!name.startsWith("yzj_webview_")) {
            name = "yzj_webview_" + name;
        }
        return name;
    }

    private static String scaleImageToCacheDefault(boolean isFull, final String imgPath, boolean isWeb) {
        return scaleImageToCache(isFull, imgPath, isWeb, "");
    }

    /**
     * @param isWeb  文件名是否是web名称
     */
    private static String scaleImageToCache(boolean isFull, final String imgPath, boolean isWeb, String endfix) {
        // Returns null for an empty path, for a file whose bounds cannot be read, or when decoding
        // fails.
        if (StringUtils2.isEmptyString(imgPath)) {
            return null;
        }
        final Options options = new Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. A zero
        // dimension also guards the divisions in computeTargetSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        if (options.outHeight == 0 || options.outWidth == 0) {
            return null;
        }
        int[] targetImageSize = computeTargetSize(options, isFull);
        final int targetWidth = targetImageSize[0];
        final int targetHeight = targetImageSize[1];
        String imageName;
        File file = new File(imgPath);

        if (isWeb) {
            //1.图片名称为空：yzj_webview_md5值
            //2.图片名称非空，id名称前加上yzj_webview_
            imageName = buildWebviewImageName(imgPath, options);
        } else {
            // 拼接宽度和高度
            imageName = FileUtils3.md5Base36(imgPath + "_" + options.outWidth + "X" + options.outHeight + "_" + file.lastModified())
                    + "_" + targetWidth + "X" + targetHeight;
        }
        // Non-web names hash the path, the original size and the modification time, then append
        // the target size, such as "_960X720". Editing the source changes the time and so creates
        // a new entry.
        String cacheImagePath = CommonConstants.IMAGE_CACHE_PATH + File.separator + imageName;

        if (!TextUtils.isEmpty(endfix)) {
            cacheImagePath += "." + endfix;
        }

        file = new File(cacheImagePath);

        // A zero-length file is treated as missing and rebuilt.
        if (file.exists() && file.length() > 0) {
            return cacheImagePath;
        }

        options.inSampleSize = computeSampleSizeForOptions(isFull, options);
        // Must be cleared, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        String path = null;

        Bitmap bitmap = decodeBitmapFile(imgPath, options);
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Sampling can leave the bitmap above the target area, so it is then scaled exactly by
            // comparing pixel counts. Example: a decode of 1000x750 (750000 pixels) against a
            // 960x720 target (691200) is rescaled.
            if (width * height > targetWidth * targetHeight) {
                try {
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    bitmap.recycle();//回收
                    bitmap = bitmap2;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            // cacheImagePath is never empty here, so rotateAndSaveBitmap always writes the cache
            // file. It reads the EXIF data of the original file.
            path = rotateAndSaveBitmap(bitmap, imgPath, cacheImagePath);
            bitmap.recycle();
        }
        return path;
    }

    /**
     * GIFs are reported cached without checking. Others are looked up by URL: the "original"
     * download URL, replaced by the zero-size action URL when isCommon is 0. An empty URL gives
     * false.
     */
    public static boolean isImageCached(String serverId, String imgUrl, int isCommon, int isGif) {
        String cacheImgPath = null;
        if (isGif != 1) {
            cacheImgPath = YzjRemoteUrlAssembler.buildDefaultFileDownloadUrl(imgUrl, "original");
            if (isCommon == 0) {
                cacheImgPath = buildImageUrl(isCommon, isGif, serverId, imgUrl, 0, 0);
            }
            if (TextUtils.isEmpty(cacheImgPath)) {
                return false;
            }
            return ImageLoaderUtils.isCached(cacheImgPath);
        }
        return true;
    }

    /**
     * Writes JPEG at quality 90 or 80 and returns true only when compress succeeds, after storing
     * angle as the EXIF orientation. A null bitmap truncates the file and returns false.
     * OutOfMemoryError and FileNotFoundException also give false.
     */
    public static boolean compressBitmapToFile(boolean isHighQuality, Bitmap bitmap, int angle, String imagePath) {
        boolean retval = false;
        FileOutputStream fos = null;
        try {
            File file = new File(imagePath);

            fos = new FileOutputStream(file);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, isHighQuality ? 90 : 80, fos)) {
                    setExifOrientation(imagePath, angle);
                    retval = true;
                }
            }
        } catch (OutOfMemoryError e) {

        } catch (FileNotFoundException e) {

        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retval;
    }

    /**
     * Fixes the short side at 720 or 1080 and scales the long side with integer division; a square
     * falls to the else branch. Small sources get a target larger than themselves. Outwidth and
     * outHeight must be non-zero. Example: 1200x1600 with isFull gives 1080x1440.
     */
    private static int[] computeTargetSize(Options options, boolean isFull) {
        int targetWidth = 0;
        int targetHeight = 0;
        if (options.outWidth > options.outHeight) {
            targetHeight = isFull ? 1080 : 720;
            targetWidth = options.outWidth * targetHeight / options.outHeight;
        } else {
            targetWidth = isFull ? 1080 : 720;
            targetHeight = options.outHeight * targetWidth / options.outWidth;
        }
        return new int[]{targetWidth, targetHeight};
    }

    /**
     * Decodes through the file descriptor using the caller's options, so sampling and bounds-only
     * mode apply. Returns null for a missing file, an IO error or OutOfMemoryError. The stream is
     * closed whenever it was opened.
     */
    public static Bitmap decodeBitmapFile(String file, Options options) {
        FileInputStream stream = null;
        Bitmap bm = null;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (stream != null) {
            try {
                bm = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.debug("ImageUtils", bm != null ? "bm not null" : "bm null");
        return bm;
    }

    public static String rotateAndSaveBitmap(Bitmap bitmap, String oriImagePath, String newImagePath) {
        String path = oriImagePath;
        //旋转图片
        int angle = readPictureDegree(oriImagePath);
        // A non-trivial angle is baked into the pixels and saved with orientation 0. Otherwise the
        // angle is stored as read, or nothing is written when there is no new path. With
        // newImagePath empty, a rotated image overwrites the original file.
        if (angle % 360 != 0) {
            bitmap = rotateBitmap(angle, bitmap);
            angle = 0;
        } else if (TextUtils.isEmpty(newImagePath)) {
            return path;
        }
        //保存
        path = saveBitmapToPath(bitmap, angle, oriImagePath, newImagePath);
        return path;
    }

    /**
     * Lowers the JPEG quality in steps of 10 while the output is larger than maxKb KB. The tries
     * are 85, 75, 65, 55, 45, 35, 25 and 15, so the result can still exceed the limit at 15. The
     * bitmap is recycled even on success. Returns null when compressing throws, including for a
     * null bitmap.
     */
    public static byte[] compressToByteArray(Bitmap bitmap, int maxKb) {
        int options = 85;
        int max = maxKb;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，把压缩后的数据存放到baos中
            String currentInfo = String.format("当前图片大小为:%sKB图片最大阈值为%sKB", baos.toByteArray().length / 1024, max + " ");
            LogUtil.error(currentInfo);
            while (baos.toByteArray().length > max * 1024 && options > 15) {
                LogUtil.error("达到阈值,触发质量压缩");
                options -= 10;// 每次都减少10
                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                currentInfo = "质量压缩后:" + baos.toByteArray().length / 1024 + " kb ";
                LogUtil.error(currentInfo);
            }
            LogUtil.error("final quality==" + options);
            byte[] data = baos.toByteArray();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static int calculateInSampleSize(Options options, int hdWidth, int hdHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        //源图太小
        if (hdWidth * hdHeight * 10 > outHeight * outWidth * 11) return 1;
        return DensityUtils.calculateInSampleSize(options, hdWidth, hdHeight);
    }

    public static Bitmap createVideoThumbnail(String videoPath, int kind) {
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // Center-crops to a square of the shorter side. Example: 512x384 becomes 384x384 with
        // clipLeft 64. It is null when no frame is produced.
        return bm != null ? centerCropBitmap(bm, Math.min(bm.getWidth(), bm.getHeight()), Math.min(bm.getWidth(), bm.getHeight())) : bm;
    }

    public static void notifyMediaScanner(Context context, File dstFile) {
        Intent inFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        inFile.setData(UriUtils.fromFile(dstFile));
        context.sendBroadcast(inFile);
        // Beyond the broadcast, a direct scan is requested only for a non-null file. Its
        // completion callback does nothing.
        if (null != dstFile) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{dstFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        String scheme = contentUri.getScheme();
        String destPath = null;
        // A null scheme or "file" gives the URI path. "content" reads the MediaStore DATA column
        // of the first row. Other schemes, no row or no such column give null.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            destPath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        destPath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return destPath;
    }

    public static String moveImageToAlbum(final String path) {
        final String cameraDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        final File dir = new File(cameraDir);
        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            LogUtil.debug("Robin", "move img to album need create camera dir:" + ret);
        }

        final File target = new File(dir, DensityUtils.generateImageFileName());
        // Copies rather than moves: the source stays, and both paths are reported to the media
        // store. If the copy fails, the original path is returned.
        if (DirUtils.copyFile(new File(path), target)) {//复制
            MediaFileUtils.notifyMediaFile(path);
            MediaFileUtils.notifyMediaFile(target.getAbsolutePath());
            return target.getAbsolutePath();
        }
        return path;
    }

    /**
     * Ensures the DCIM/Camera folder exists but does not create the returned file.
     */
    public static File getAlbumFile(final String fileName) {
        final String cameraDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        File dir = new File(cameraDir);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * Same rule as computeTargetSize, applied to raw sizes. Example: 3000x4000 with isFull false
     * gives 720x960.
     */
    public static int[] computeScaledSize(int w, int h, boolean isFull) {
        int targetWidth = 0;
        int targetHeight = 0;
        if (w > h) {
            targetHeight = isFull ? 1080 : 720;
            targetWidth = w * targetHeight / h;
        } else {
            targetWidth = isFull ? 1080 : 720;
            targetHeight = h * targetWidth / w;
        }
        return new int[]{targetWidth, targetHeight};
    }

    /**
     * Temporarily enables the drawing cache with a transparent background, copies the cached
     * bitmap, then restores the cache flag and color.
     */
    public static Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with an opaque background is discarded so the rebuild uses transparency.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            LogUtil.debug("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }

        // A copy is needed because destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Samples toward screen size, then copies to a mutable ARGB_8888 bitmap that a Canvas can draw
     * on. Returns null on OutOfMemoryError.
     */
    public static Bitmap loadResourceBitmap(Context context, int resId) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(context.getResources(), resId, options).copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Returns null for a null path, a missing file or a directory. Otherwise it decodes sampled
     * toward the screen size.
     */
    public static Bitmap loadScaledBitmap(Context context, String file) {
        if (StringUtils2.isNull(file) || !new File(file).exists() || new File(file).isDirectory())
            return null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        Bitmap bm = null;
        try {
            bm = decodeBitmapFile(file, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    private static int computeSampleSizeFromSizes(int w, int h, int targetWidth, int targetHeight) {
        int outWidth = w;
        int outHeight = h;
        //源图太小
        if (targetWidth * targetHeight * 10 > outHeight * outWidth * 11) return 1;
        return DensityUtils.calculateSampleSizeForSize(w, h, targetWidth, targetHeight);
    }

    /**
     * Two-pass decode: bounds first, then a decode sampled toward hdWidth x hdHeight.
     */
    public static Bitmap decodeSampledBytes(byte[] bytes, int hdWidth, int hdHeight) {
        final Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, hdWidth, hdHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Returns a File with a newly generated image name inside DCIM/Camera, not the folder itself.
     * Only the folder is created.
     */
    public static File getAlbumDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            LogUtil.debug("Robin", "move img to album need create camera dir:" + ret);
        }

        return new File(dir, DensityUtils.generateImageFileName());
    }



}
