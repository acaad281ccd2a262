/*
 * Stand-in for the business-card recognition engine (libBCREngine.so, a proprietary native engine that can't be
 * had here): it does not start (SDK_INIT_ERROR_INITIALIZE), and every image call reports that nothing was found.
 */
package com.pelrofen.nativelib;

import android.content.Context;

public class BCREngine {
    /** SDK_INIT_ERROR_INITIALIZE of BCRSDK. */
    private static final int INIT_ERROR = -9;
    /** BCR_NOT_RECOGNIZABLE of BCRSDK. */
    private static final int NOT_RECOGNIZABLE = -7;

    public static class Result {
        private final int resultCode;
        private final int rotateAngle;

        Result(int resultCode, int rotateAngle) {
            this.resultCode = resultCode;
            this.rotateAngle = rotateAngle;
        }

        public int getResultCode() {
            return resultCode;
        }

        public int getRotateAngle() {
            return rotateAngle;
        }
    }

    public static int InitEngine(Context context, String supportedLang, String configFile, String vendorId,
                                 String deviceId, String key) {
        return INIT_ERROR;
    }

    public static String GetVendor() {
        return "";
    }

    public static String GetVersion() {
        return "0";
    }

    public static void SetLanguage(int[] languages) {
    }

    public static void SetProgressCallback(Object callback) {
    }

    public static Result RecognizeCard(String imagePath) {
        return new Result(NOT_RECOGNIZABLE, 0);
    }

    public static Result RecognizeCard(byte[] image) {
        return new Result(NOT_RECOGNIZABLE, 0);
    }

    public static String DecodeQRYUV(byte[] data, int width, int height) {
        return null;
    }

    public static int DetectCardEdge(byte[] data, int width, int height, int[] edgePoints) {
        return NOT_RECOGNIZABLE;
    }

    public static int DetectImageType(byte[] data, int width, int height) {
        return NOT_RECOGNIZABLE;
    }

    public static int ScaleImage(String src, int rotate, float scale, int quality, String dst) {
        return NOT_RECOGNIZABLE;
    }

    public static int ImageProcess(String src, String dst) {
        return NOT_RECOGNIZABLE;
    }

    /** The engine signs the token; without it there is none. */
    public static String GenToken(String time) {
        return "";
    }
}
