/*
 * Carries the options for a handwritten signature request and the resulting image. RequestParams
 * holds the page URL, stamp options, signature mode, pen style, size limits, field and record
 * identifiers and the web view size. It exposes them as plain getters and setters with no checks.
 * ResponseParams is filled through setters with the image width, height and the image as a string.
 * The SIGN_MODE_* constants are the values signType takes, and it defaults to SIGN_MODE_SIGN.
 */
package com.dornemex.xuntong.lightapp.runtime.jsparams;

/**
 *  文 件 名: SignParams.java
 */
public class SignParams {

    /**
     * Inner and non-static, so creating one needs a SignParams instance, unlike the static
     * ResponseParams. Fields left unset keep Java defaults (0, false or null), except signType,
     * which starts at SIGN_MODE_SIGN (1).
     */
    public class RequestParams {
        private String url;

        // 加盖电子印章
        private boolean addStamp;
        // 电子印章内容
        private String stampString;

        // 签名类型
        private int signType = SignParams.SIGN_MODE_SIGN;
        // 用户名
        private String userName;
        // 笔迹,笔触粗细
        private int penType;
        /**
         * Pen width and colour are stored as given; penColor is a string and is never parsed here.
         */
        private int penWidth;
        private String penColor;
        // 签名图片
        private int maxHeight;
        /**
         * maxWidth and maxHeight are kept unvalidated, so zero or negative values pass through to
         * whoever reads them.
         */
        private int maxWidth;
        private String fieldName;
        private int orientation;
        private String recordId;
        /**
         * Width and height of the web view, kept separately from the image limits above.
         */
        private int webWidth;
        private int webHeight;

        public int getPenType() {
            return penType;
        }

        public boolean isAddStamp() {
            return addStamp;
        }

        public String getStampString() {
            return stampString;
        }

        public void setAddStamp(boolean addStamp) {
            this.addStamp = addStamp;
        }

        public void setStampString(String stampString) {
            this.stampString = stampString;
        }

        public String getUserName() {
            return userName;
        }

        public int getPenWidth() {
            return penWidth;
        }

        public String getPenColor() {
            return penColor;
        }

        public int getSignType() {
            return signType;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public String getFieldName() {
            return fieldName;
        }

        public int getOrientation() {
            return orientation;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getWebHeight() {
            return webHeight;
        }

        public int getWebWidth() {
            return webWidth;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setPenColor(String penColor) {
            this.penColor = penColor;
        }

        public void setPenType(int penType) {
            this.penType = penType;
        }

        public void setPenWidth(int penWidth) {
            this.penWidth = penWidth;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setSignType(int signType) {
            this.signType = signType;
        }

        public void setWebHeight(int webHeight) {
            this.webHeight = webHeight;
        }

        public void setWebWidth(int webWidth) {
            this.webWidth = webWidth;
        }

        public String getUrl() {
            return url;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Has setters only; no getter in this class reads width, height or bitmap back.
     */
    public static class ResponseParams {
        private int width;
        private int height;
        private String bitmap;

        public void setBitmap(String bitmap) {
            this.bitmap = bitmap;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Signature modes numbered 1 to 5. setSignType accepts any int, so values outside this set are
     * not rejected.
     */
    public final static int SIGN_MODE_SIGN = 1;
    public final static int SIGN_MODE_WORD = 2;
    public final static int SIGN_MODE_GRID = 3;
    public final static int SIGN_MODE_MIX = 4;
    public final static int SIGN_MODE_FULL = 5;
}
