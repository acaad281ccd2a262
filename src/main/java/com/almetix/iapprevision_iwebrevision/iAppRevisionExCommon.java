package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Log;

/**
 * Ex 方式的字段文字排版信息与修订图片读取
 */
public class iAppRevisionExCommon {
    private static iAppRevisionExCommon instance;
    int fieldWidth;
    int fieldBottom;
    int textSize;
    int segmentTextSize;
    Paint.Align align;

    public static synchronized iAppRevisionExCommon getInstance() {
        if (instance == null) {
            instance = new iAppRevisionExCommon();
        }
        return instance;
    }

    public void setFieldTextInfo(int fieldWidth, int fieldBottom, int textSize, int segmentTextSize, Paint.Align align) {
        this.fieldWidth = fieldWidth;
        this.fieldBottom = fieldBottom;
        this.textSize = textSize;
        this.segmentTextSize = segmentTextSize;
        this.align = align;
    }

    /** The revision image of the document at the alias url; null when the server gives none. */
    public Bitmap loadRevision(Context context, String ccPath, String aliasUrl, String rootPath, String fontPath) {
        DefaultTexts.basePath = ccPath;
        DefaultTexts.docId = aliasUrl;
        DefaultTexts.cacheDir = rootPath;
        RemoteRequest request = new RemoteRequest();
        try {
            String result = request.send(request, "LOADSIGNATUREEX");
            if (result == null || result.contains("error")) {
                return null;
            }
            byte[] png = Base64Codec.decodeCustom(result, "ISO8859-1", Base64Codec.defaultAlphabet);
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (Exception e) {
            Log.e("iAppRevision", "loadRevision:" + e);
            return null;
        }
    }
}
