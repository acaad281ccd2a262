/*
 * Saves a handwritten signature bitmap as a revision record, and asks a remote service for
 * signature lists, signature images and history. Each request takes its inputs from static
 * DefaultTexts slots written just before a RemoteRequest is sent with a command name, so a send
 * works on whatever values were stored last. A save takes one of two paths. A plain bitmap builds
 * a fresh one-user revision file, while a field entity without its own bitmap adds the new user to
 * the entity's existing properties. Both paths record their final arguments through setSaveParams,
 * so repeatSaveRevision can resend the same data after a save has run.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class iAppRevision_iWebRevision extends iAppRevision {
    /**
     * These fields hold the last save's arguments, written by setSaveParams and replayed by
     * repeatSaveRevision. Their names don't match what they hold: area holds the caller's
     * signatureName, and signatureName holds the caller's recordId.
     */
    private String area;
    private byte[] imageData;
    private String position;
    private String recordId;
    private String signatureName;
    private FieldEntity fieldEntity;
    private boolean saveHistoryFlag;
    private String documentId;

    /**
     * Stores the five arguments in DefaultTexts slots whose names differ from the parameters, then
     * sends SIGNATRUEIMAGE. For example, signaturePath goes to revisionCode, which
     * getSignaturePath later returns. A failure returns a string starting with "error:" instead of
     * throwing.
     */
    public String loadSignatureImage(String cacheDir, String signaturePath, String signatureName, String userImageType, String userImageInfo) {
        DefaultTexts.dateText = userImageInfo;
        DefaultTexts.basePath = cacheDir;
        DefaultTexts.signFileName = signatureName;
        DefaultTexts.revisionCode = signaturePath;
        DefaultTexts.imageExtension = userImageType;
        RemoteRequest request = new RemoteRequest();
        try {
            return request.send(request, "SIGNATRUEIMAGE");
        } catch (Exception e2) {
            Log.e("iAppRevision", "loadSignatureImage():" + e2.toString());
            return "error:" + e2.toString();
        }
    }

    /**
     * Returns the response split into one entry per CRLF-separated line. It returns null when
     * isSuccessAndSetErrorCode does not accept the response or when the request throws.
     */
    public String[] getSignatureList() {
        try {
            RemoteRequest request = new RemoteRequest();
            String signArray = request.send(request, "SIGNATRUELIST");
            if (isSuccessAndSetErrorCode(signArray)) {
                return signArray.split("\r\n");
            }
            return null;
        } catch (Exception e2) {
            Log.e("iAppRevision", "getSignatureList():" + e2.toString());
            return null;
        }
    }

    /**
     * Returns the revisionCode slot, which holds either the signaturePath from the last
     * loadSignatureImage or the revision id from the last saveRevisionAndHistory, whichever ran
     * last.
     */
    public String getSignaturePath() {
        return DefaultTexts.revisionCode;
    }

    public String parseBitmapToiWebRevision(String docImageId, Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The position string has the form "0,width,0,height,", so a 300 by 120 bitmap gives
            // "0,300,0,120,". docImageId becomes the user name inside the file. A null bitmap
            // yields null.
            return buildNewRevisionFile(docImageId, stream.toByteArray(), "0," + bitmap.getWidth() + ",0," + bitmap.getHeight() + ",");
        }
        return null;
    }

    /**
     * Returns false with no request until a saveRevision call has set isSaved. The branch test
     * matches saveRevision's, and the stored fields go back into the same parameter slots the
     * first save used, so the same revision file and image bytes are sent again.
     */
    public boolean repeatSaveRevision() {
        boolean isSuccess = false;
        if (isSaved) {
            if (this.fieldEntity == null || this.fieldEntity.hasFieldBitmap()) {
                isSuccess = isSuccessAndSetErrorCode(saveRevisionAndHistory(this.position, this.imageData, this.area, this.signatureName, this.saveHistoryFlag));
            } else {
                isSuccess = isSuccessAndSetErrorCode(saveNewUserRevision(this.signatureName, this.position, this.imageData, this.area, this.fieldEntity, this.saveHistoryFlag));
            }
        }
        return isSuccess;
    }

    /**
     * Joins the entity's field bitmap with the new signature through iAppRevisionUtil.spliceBitmap
     * and returns the result as full-quality PNG bytes. This is the image uploaded for a new-user
     * save, while the revision file embeds only the raw signature.
     */
    private byte[] spliceFieldBitmap(FieldEntity fieldEntity, Bitmap bitmap) {
        Bitmap fieldBitmap = fieldEntity.getFieldBitmap();
        Bitmap destBitmap = iAppRevisionUtil.spliceBitmap(fieldBitmap, bitmap, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        destBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Takes the plain-bitmap path when there is no entity or the entity already carries a field
     * bitmap, and otherwise the entity path, which accepts only a new user. userImageInfo lands in
     * DefaultTexts.basePath, and DefaultTexts.cacheDir keeps its previous value.
     */
    public boolean saveRevision(String userImageInfo, Bitmap bitmap, String signatureName, String recordId, FieldEntity entity, boolean saveHistoryFlag) {
        String resultInfo;
        DefaultTexts.basePath = userImageInfo;
        this.isSaved = true;
        if (entity == null || entity.hasFieldBitmap()) {
            resultInfo = saveBitmapRevision(bitmap, signatureName, recordId, saveHistoryFlag);
        } else {
            resultInfo = saveRevisionWithEntity(recordId, bitmap, signatureName, entity, saveHistoryFlag);
        }
        return isSuccessAndSetErrorCode(resultInfo);
    }

    /**
     * Routes the same way as the overload above, but also writes signaturePath into
     * DefaultTexts.cacheDir. saveHistory uses that slot as the record id, and setSaveParams copies
     * it into recordId.
     */
    public boolean saveRevision(String signaturePath, String userImageInfo, Bitmap bitmap, String signatureName, String recordId, FieldEntity entity, boolean saveHistoryFlag) {
        DefaultTexts.basePath = userImageInfo;
        DefaultTexts.cacheDir = signaturePath;
        String resultInfo = "";
        if (entity == null || entity.hasFieldBitmap()) {
            resultInfo = saveBitmapRevision(bitmap, signatureName, recordId, saveHistoryFlag);
        } else {
            resultInfo = saveRevisionWithEntity(recordId, bitmap, signatureName, entity, saveHistoryFlag);
        }
        this.isSaved = true;
        return isSuccessAndSetErrorCode(resultInfo);
    }

    /**
     * Encodes the bitmap as PNG, builds a one-user revision file from it and its position string,
     * and sends both through saveRevisionAndHistory. Error code 1 means a null bitmap. Code 3
     * means the result text mentions ConnectException, and then the text is replaced by a fixed
     * error string.
     */
    private String saveBitmapRevision(Bitmap bitmap, String userName, String currUser, boolean saveHistoryFlag) {
        String resultInfo;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] baiu = stream.toByteArray();
            String bitmapByte = webRevisionInnerUtil.getBitmapPosition(bitmap);
            String iWebRevision = buildNewRevisionFile(currUser, baiu, bitmapByte);
            resultInfo = saveRevisionAndHistory(iWebRevision, baiu, userName, currUser, saveHistoryFlag);
            // The arguments are recorded after the send whatever its outcome, so
            // repeatSaveRevision can retry a failed save.
            setSaveParams(currUser, iWebRevision, baiu, userName, saveHistoryFlag, null, DefaultTexts.cacheDir, DefaultTexts.basePath);
        } else {
            this.ERROR_CODE = 1;
            resultInfo = "error:bitmap is null!";
        }
        if (resultInfo.contains("ConnectException")) {
            this.ERROR_CODE = 3;
            resultInfo = "error:ConnectException";
        }
        return resultInfo;
    }

    /**
     * Only a new user may be added to an existing field; any other user gets error code 2 and no
     * request. Unlike the plain path, a ConnectException here sets code 3 but keeps the original
     * text.
     */
    private String saveRevisionWithEntity(String recordId, Bitmap bitmap, String currentUser, FieldEntity fieldEntity, boolean saveHistoryFlag) {
        String resultInfo;
        if (fieldEntity.isNewUser()) {
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                String revisionFile = buildRevisionFromEntity(recordId, fieldEntity, stream.toByteArray(), webRevisionInnerUtil.getBitmapPosition(bitmap));
                byte[] iconBaiu = spliceFieldBitmap(fieldEntity, bitmap);
                resultInfo = saveNewUserRevision(recordId, revisionFile, iconBaiu, currentUser, fieldEntity, saveHistoryFlag);
                setSaveParams(recordId, revisionFile, iconBaiu, currentUser, saveHistoryFlag, fieldEntity, DefaultTexts.cacheDir, DefaultTexts.basePath);
            } else {
                this.ERROR_CODE = 1;
                resultInfo = "error:bitmap is null!";
            }
        } else {
            this.ERROR_CODE = 2;
            resultInfo = "error:current user can not " + currentUser;
        }
        if (resultInfo.contains("ConnectException")) {
            this.ERROR_CODE = 3;
        }
        return resultInfo;
    }

    /**
     * Callers pass the record id as signatureName, the revision file as position and the user name
     * as area. The current DefaultTexts.cacheDir and basePath end up in recordId and documentId.
     */
    private void setSaveParams(String signatureName, String position, byte[] imageData, String area, boolean saveHistoryFlag, FieldEntity entity, String signaturePath, String userImageInfo) {
        this.signatureName = signatureName;
        this.position = position;
        this.imageData = imageData;
        this.area = area;
        this.saveHistoryFlag = saveHistoryFlag;
        this.fieldEntity = entity;
        this.recordId = signaturePath;
        this.documentId = userImageInfo;
    }

    /**
     * Sends SAVEHISTORY for the record id in DefaultTexts.cacheDir. When that slot is empty, the
     * current time in epoch milliseconds is stored there first as a decimal string, so later
     * history calls reuse the same id.
     */
    public String saveHistory() {
        String cacheDir = DefaultTexts.cacheDir;
        Log.v("iAppRevision", "save document history recordID is: " + cacheDir);
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = new Long(new Date().getTime()).toString();
            DefaultTexts.cacheDir = cacheDir;
        }
        RemoteRequest request = new RemoteRequest();
        try {
            return request.send(request, "SAVEHISTORY");
        } catch (Exception e2) {
            Log.e("iAppRevision", "saveHistory:" + e2);
            return "saveHistory error:" + e2;
        }
    }

    /**
     * Sends SAVESIGNATURE with whatever DefaultTexts slots the caller set. Exceptions propagate,
     * so each caller builds its own error text.
     */
    private String initMessages() throws Exception {
        RemoteRequest request = new RemoteRequest();
        return request.send(request, "SAVESIGNATURE");
    }

    public Map<String, FieldEntity> loadRevision(String signPath, String signDateTime, String currUser) {
        return iAppRevisionStandardCommon.getInstance().loadRevision(signPath, signDateTime, currUser);
    }

    /**
     * Returns an error string instead of a revision when the entity has no Properties. isLocal is
     * true for an entity that is not a new user and selects the rewrite branch below.
     */
    private String buildRevisionFromEntity(String currentUser, FieldEntity fieldEntity, byte[] baiu, String nmjbl) {
        Properties sourceProp = fieldEntity.getProperties();
        if (sourceProp == null) {
            return "error:Properties is null";
        }
        return writeRevisionProperties(currentUser, sourceProp, baiu, nmjbl, !fieldEntity.isNewUser());
    }

    /**
     * Each stored key and value is turned back into bytes as ISO-8859-1 and decoded as GBK before
     * it is written out. The assembled key=value lines are then GBK-encoded and passed through
     * Base64Codec.encodeCustom with the request key. Any exception, such as a missing UserCount,
     * returns an empty string.
     */
    private String writeRevisionProperties(String currentUser, Properties sourceProp, byte[] baiu, String nmjbl, boolean isLocal) {
        String iWebRevision = null;
        RemoteRequest rr = new RemoteRequest();
        try {
            String userArray = new String(sourceProp.getProperty("UserList").getBytes("ISO8859-1"), "GBK");
            // The new position string is merged into AllPosition, and both branches write the
            // merged value back into sourceProp.
            String allPosition = webRevisionInnerUtil.mergePosition(sourceProp.getProperty("AllPosition"), nmjbl);
            // The image uses the standard Base64 alphabet, while the finished file later uses
            // rr.requestKey instead.
            String imageStr = Base64Codec.encodeCustom(baiu, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
            if (isLocal) {
                // Existing user: rewrite this user's entries first, then copy every other entry
                String gbkCurrUser = new String(currentUser.getBytes("gbk"), "ISO8859-1");
                // The key is looked up with the user name in the same ISO-8859-1 form the stored
                // keys use, so a GBK name still matches.
                String temp = sourceProp.getProperty(gbkCurrUser + "Position");
                String position = webRevisionInnerUtil.mergePosition(temp, nmjbl);
                sourceProp.setProperty("AllPosition", allPosition);
                StringBuilder sb = new StringBuilder(String.valueOf(currentUser)).append("Position=").append(position).append("\r\n");
                String content = sb.toString();
                String content2 = new StringBuilder(String.valueOf(content)).append(currentUser).append("Modified=-1").append("\r\n").toString();
                String content3 = new StringBuilder(String.valueOf(content2)).append(currentUser).append("HasCASign=0").append("\r\n").toString();
                String content4 = new StringBuilder(String.valueOf(content3)).append(currentUser).append("=").append(imageStr).append("\r\n").toString();
                String content5 = new StringBuilder(String.valueOf(content4)).append(currentUser).append("Phone=1").append("\r\n").toString();
                for (Map.Entry<Object, Object> entry : sourceProp.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    String gbkKey = new String(key.getBytes("ISO8859-1"), "gbk");
                    String gbkValue = new String(value.getBytes("ISO8859-1"), "gbk");
                    // Keys are skipped when their decoded text contains the user name anywhere,
                    // which drops the old entries already rewritten above.
                    if (!gbkKey.contains(currentUser)) {
                        content5 = new StringBuilder(String.valueOf(content5)).append(gbkKey).append("=").append(gbkValue).append("\r\n").toString();
                    }
                }
                iWebRevision = Base64Codec.encodeCustom(content5.getBytes("gbk"), "gbk", rr.requestKey);
            } else {
                // New user: bump the user count and append this user's entries
                int count = Integer.parseInt(sourceProp.getProperty("UserCount")) + 1;
                sourceProp.setProperty("UserCount", String.valueOf(count));
                sourceProp.setProperty("AllPosition", allPosition);
                String content6 = "";
                for (Map.Entry<Object, Object> entry2 : sourceProp.entrySet()) {
                    String key3 = (String) entry2.getKey();
                    String value3 = (String) entry2.getValue();
                    // UserList is left out here and written below with the new user appended, so
                    // "A,B," becomes "A,B,C,".
                    if (!key3.equalsIgnoreCase("UserList")) {
                        String key4 = new String(key3.getBytes("ISO8859-1"), "gbk");
                        String value4 = new String(value3.getBytes("ISO8859-1"), "gbk");
                        content6 = new StringBuilder(String.valueOf(content6)).append(key4).append("=").append(value4).append("\r\n").toString();
                    }
                }
                String userArray2 = new StringBuilder(String.valueOf(userArray)).append(currentUser).append(",").toString();
                String content7 = new StringBuilder(String.valueOf(content6)).append("UserList=").append(userArray2).append("\r\n").toString();
                // The new user's own position is the bare new string, not a merged one.
                String content8 = new StringBuilder(String.valueOf(content7)).append(currentUser).append("Position=").append(nmjbl).append("\r\n").toString();
                String content9 = new StringBuilder(String.valueOf(content8)).append(currentUser).append("Modified=-1").append("\r\n").toString();
                String content10 = new StringBuilder(String.valueOf(content9)).append(currentUser).append("HasCASign=0").append("\r\n").toString();
                String content11 = new StringBuilder(String.valueOf(content10)).append(currentUser).append("Phone=1\r\n").toString();
                String content12 = new StringBuilder(String.valueOf(content11)).append(currentUser).append("=").append(imageStr).append("\r\n").toString();
                byte[] newTestBytes = content12.getBytes("gbk");
                return Base64Codec.encodeCustom(newTestBytes, "gbk", rr.requestKey);
            }
        } catch (Exception e2) {
            System.out.println(e2.getMessage());
            e2.printStackTrace();
            iWebRevision = "";
        }
        return iWebRevision;
    }

    // Builds a fresh single-user revision file, GBK-encoded and then encoded with the request key
    private String buildNewRevisionFile(String currentUser, byte[] imageData, String nmjbl) {
        String editStr = "";
        RemoteRequest request = new RemoteRequest();
        String fileContent = Base64Codec.encodeCustom(imageData, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        // The file holds one user, so UserCount is 1 and the user's single position also stands as
        // AllPosition.
        String editStr2 = new StringBuilder(String.valueOf("")).append("UserCount=1\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append("AllPosition=").append(nmjbl).append("\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append("UserList=").append(currentUser).append(",\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append("Version=6.0.0.96\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append(currentUser).append("Position=").append(nmjbl).append("\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append(currentUser).append("Modified=-1").append("\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append(currentUser).append("HasCASign=0\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append(currentUser).append("Phone=1\r\n").toString();
        editStr2 = new StringBuilder(String.valueOf(editStr2)).append(currentUser).append("=").append(fileContent).append("\r\n").toString();
        try {
            byte[] data = editStr2.getBytes("gbk");
            editStr = Base64Codec.encodeCustom(data, "gbk", request.requestKey);
            return editStr;
        } catch (UnsupportedEncodingException e2) {
            Log.e("iAppRevision", "saveRevision(...):" + e2.toString());
            return editStr;
        }
    }

    /**
     * Stores the user name, revision file and image in DefaultTexts and sends SAVESIGNATURE. When
     * that succeeds and saveHistoryFlag is set, it also saves history and appends that response to
     * the result. A user who is not new gets code 2, a message naming the area, and no request.
     */
    private String saveNewUserRevision(String signatureName, String newRevisionCode, byte[] imageData, String currentUser, FieldEntity fieldEntity, boolean saveHistoryFlag) {
        String resultInfo;
        if (fieldEntity.isNewUser()) {
            DefaultTexts.userName = currentUser;
            DefaultTexts.docId = newRevisionCode;
            DefaultTexts.imageData = imageData;
            String resultInfo2 = null;
            try {
                resultInfo2 = initMessages();
                if (isSuccessAndSetErrorCode(resultInfo2) && saveHistoryFlag) {
                    DefaultTexts.signFileName = "手写签名";
                    resultInfo2 = resultInfo2 + saveHistory();
                }
            } catch (Exception e2) {
                resultInfo2 = "error:" + e2.toString();
                Log.e("iAppRevision", "updateRevisionByView:" + e2.toString());
            }
            resultInfo = resultInfo2;
        } else {
            this.ERROR_CODE = 2;
            updateMessageMap(2, currentUser + "区域，" + getMessageByCode(2));
            resultInfo = "error:current user can not " + currentUser;
        }
        if (resultInfo.contains("ConnectException")) {
            this.ERROR_CODE = 3;
        }
        return resultInfo;
    }

    /**
     * Unlike saveNewUserRevision, this also sets revisionCode. On an exception it returns the
     * exception text without an "error:" prefix, and saveBitmapRevision's ConnectException check
     * relies on that text.
     */
    private String saveRevisionAndHistory(String iWebRevision, byte[] baiu, String currUser, String currentUser, boolean saveHistoryFlag) {
        DefaultTexts.userName = currUser;
        DefaultTexts.revisionCode = currentUser;
        DefaultTexts.docId = iWebRevision;
        DefaultTexts.imageData = baiu;
        String result = "";
        try {
            result = initMessages();
            if (isSuccessAndSetErrorCode(result) && saveHistoryFlag) {
                DefaultTexts.signFileName = "手写签名";
                result = result + saveHistory();
            }
        } catch (Exception e2) {
            result = e2.toString();
            Log.e("iAppRevision", "saveRevisionByView error:" + e2.toString());
        }
        return result;
    }
}
