/*
 * Sends a signature save as a SAVESIGNATUREEX request whose seven values pass through DefaultTexts
 * slots. It keeps those values so repeatSaveRevision can resend them after a first saveRevision.
 * Each outcome sets ERROR_CODE through isSuccessAndSetErrorCode, and also an errorMsg that callers
 * can read afterward. Loading and text-layout settings go to the iAppRevisionExCommon singleton
 * and to webRevisionInnerUtil.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

public class iAppRevision_iWebRevisionEx extends iAppRevision {
    public static boolean isSignatureOrderASC;
    private String area;
    /**
     * Null after a successful request and before any request. After a failure it holds the message
     * for ERROR_CODE.
     */
    private String errorMsg;
    private String position;
    private String recordId;
    private String signatureName;
    private String bitmapInfo;
    private String pageInfo;
    private String ownerInfo;

    /**
     * All arguments travel through DefaultTexts statics in this exact slot order, and the request
     * reads them only from there. If the send throws, its exception text is the result, so a
     * connection failure counts as one.
     */
    private boolean requestSaveSignatureEx(String signPath, String permit, String timeStamp, String layout, String signUser, String obj, String offset) {
        DefaultTexts.basePath = signPath;
        DefaultTexts.cacheDir = permit;
        DefaultTexts.revisionCode = timeStamp;
        DefaultTexts.userName = layout;
        DefaultTexts.docId = signUser;
        DefaultTexts.fileName = obj;
        DefaultTexts.extraInfo = offset;
        RemoteRequest rr = new RemoteRequest();
        String result = "";
        try {
            result = rr.send(rr, "SAVESIGNATUREEX");
        } catch (Exception e2) {
            Log.e("iAppRevision", "saveRevision:" + e2.toString());
            result = "error:" + e2.toString();
        }
        boolean isSuccess = isSuccessAndSetErrorCode(result);
        this.errorMsg = isSuccess ? null : getMessageByCode(this.ERROR_CODE);
        return isSuccess;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Without a prior saveRevision this returns false and leaves errorMsg unchanged.
     */
    public boolean repeatSaveRevision() {
        boolean isSuccess = false;
        if (this.isSaved) {
            isSuccess = requestSaveSignatureEx(this.recordId, this.signatureName, this.area, this.position, this.bitmapInfo, this.pageInfo, this.ownerInfo);
        }
        return isSuccess;
    }

    /**
     * The bitmap is turned into a string by webRevisionInnerUtil. The fields are stored before the
     * send, so a failed first send can be repeated.
     */
    public boolean saveRevision(String permit, String timeStamp, String layout, String signUser, Bitmap widthHeights, String obj, String offset) {
        String bitmapInfo = webRevisionInnerUtil.bitmapToString(widthHeights);
        this.isSaved = true;
        setSaveFields(permit, timeStamp, layout, signUser, bitmapInfo, obj, offset);
        return requestSaveSignatureEx(permit, timeStamp, layout, signUser, bitmapInfo, obj, offset);
    }

    /**
     * The seven values are stored in call order, so repeatSaveRevision passes them back in the
     * same slots. For example, permit lands in recordId and becomes DefaultTexts.basePath again.
     */
    private void setSaveFields(String recordId, String signatureName, String area, String byfs, String bitmapInfo, String pageInfo, String ownerInfo) {
        this.recordId = recordId;
        this.signatureName = signatureName;
        this.area = area;
        this.position = byfs;
        this.bitmapInfo = bitmapInfo;
        this.pageInfo = pageInfo;
        this.ownerInfo = ownerInfo;
    }

    public void setFieldTextInfo(int widthHeights, int bottom, int textSize, int segmentTextSize, Paint.Align align) {
        iAppRevisionExCommon.getInstance().setFieldTextInfo(widthHeights, bottom, textSize, segmentTextSize, align);
    }

    public Bitmap loadRevision(Context context, String ccPath, String aliasUrl, String rootPath, String fontPath) {
        return iAppRevisionExCommon.getInstance().loadRevision(context, ccPath, aliasUrl, rootPath, fontPath);
    }

    public void setFieldTextTimeInfo(int widthHeights, int bottom, int pageType, int ip, int minHeight, Paint.Align align) {
        // the last two sizes are handed over in swapped order
        webRevisionInnerUtil.setFieldTextTimeInfo(widthHeights, bottom, pageType, minHeight, ip, align);
    }
}
