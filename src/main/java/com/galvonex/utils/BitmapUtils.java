/*
 * Turns bitmaps into JPEG bytes or Base64 text and shrinks Base64 images into 200x200 JPEG
 * thumbnails. decodeThumbnailBytes and compressBase64Image each decode the image, scale it,
 * re-encode it through the two encoders above them, and then recycle both the source and the
 * scaled bitmap.
 */
package com.galvonex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.dornemex.eas.eclite.ui.utils.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * A null bitmap returns null. The image is encoded as JPEG at quality 100.
     */
    public static byte[] compressToJpegBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data afterwards, and the second close in finally does no harm.
                baos.flush();
                baos.close();
                bytes = baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    public static String bitmapToJpegBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * A null bitmap returns null. Base64.DEFAULT breaks the output into lines of 76 characters.
     */
    public static String bitmapToBase64(Bitmap bitmap,Bitmap.CompressFormat format) {
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(format, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                String sms_image = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
                result = sms_image;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scaling ignores aspect ratio, so 400x100 becomes 200x200. If Base64 decoding throws, the
     * result stays null; if the bytes are not an image, the raw decoded bytes are returned.
     */
    public static byte[] decodeThumbnailBytes(String base64) {
        byte[] result = null;
        Bitmap bitmap,scaledBitmap = null;
        try {
            byte[] bytes = Base64Util.decode(base64);
            // 缩放失败时返回解码后的原始数据
            result = bytes;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            }
            if (scaledBitmap != null) {
                result = BitmapUtils.compressToJpegBytes(scaledBitmap);
            }
            // Recycling happens only after compression, because compress still reads the scaled
            // bitmap's pixels.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 压缩图片
     *
     * @param srcImage 原图
     * @return 压缩后的图片Base64字符串
     */
    public static String compressBase64Image(String srcImage) {
        if (TextUtils.isEmpty(srcImage)) {
            return "";
        }
        // Size is measured on the Base64 text itself. Example: 50,000 characters lies between
        // 36,864 and 1,048,576, so the image is scaled.
        int size = srcImage.getBytes().length;
        if (size < 36 * 1024) {
            // 小于36K直接返回不压缩
            return srcImage;
        } else if (size > 1024 * 1024) {
            //图片过大，返回空串
            return "";
        }
        // Stays "" if decoding or scaling fails. A successful result carries the line breaks that
        // bitmapToJpegBase64 adds.
        String result = "";
        Bitmap bitmap, scaledBitmap = null;
        try {
            byte[] bytes = Base64Util.decode(srcImage);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            }
            if (scaledBitmap != null) {
                result = BitmapUtils.bitmapToJpegBase64(scaledBitmap);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
