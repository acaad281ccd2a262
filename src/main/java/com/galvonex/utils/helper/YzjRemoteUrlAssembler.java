package com.galvonex.utils.helper;

import android.support.annotation.NonNull;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.ListUtil;
import com.dornemex.eas.eclite.model.Group;

/**
 * 远程url组装器
 **/

public final class YzjRemoteUrlAssembler {

    /**
     * Each size option appends its query fragment after the file id; NONE appends nothing.
     */
    public enum DownloadType{
        ORIGINAL("&original="),
        BIG("&big="),
        THUMBNAIL("&thumbnail="),
        W186("&w186="),
        W260("&w260="),
        W280("&w280="),
        W282("&w282="),
        W314("&w314="),
        W360("&w360="),
        NONE("");

        String mAppendStr = "";

        DownloadType(String appendStr){
            mAppendStr = appendStr;
        }

        public String getAppendStr() {
            return mAppendStr;
        }
    }

    public static String getGroupAvatarUrl(Group group) {
        if(group != null) {
            // photoUrl wins when ListUtil.isEmpty says it has content; otherwise headerUrl is
            // returned as is. A null group gets a fixed default logo address.
            if (!ListUtil.isEmpty(group.photoUrl)) {
                return group.photoUrl;
            } else {
                return group.headerUrl;
            }
        } else {
            return "http://workspace.example/home/mobile/images/logo2.png";
        }
    }

    public static String buildDownloadUrl(String fileId,@NonNull DownloadType type){
        return buildDownloadUrlWithHost(ConfigHelper.ip,fileId,type);
    }

    public static String buildDownloadUrlWithHost(String host,String fileId,@NonNull DownloadType type){
        // A null fileId yields null rather than a partial URL.
        if(fileId == null) return null;
        String url = host + "/docrest/doc/user/downloadfile?fileId=";
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        StringBuilder builder = new StringBuilder(url);

        builder.append(fileId);

        if(type != null){
            builder.append(type.getAppendStr());
        }

        return builder.toString();
    }

    public static String buildFileDownloadUrl(String host, String fileId, String urlParam) {
        String imgUrl = host + "/docrest/file/downloadfile/";
        if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
            imgUrl = "http://" + imgUrl;
        }
        if (fileId == null) {
            return fileId;
        }
        if (ListUtil.isEmpty(urlParam)) {
            return imgUrl + fileId;
        } else {
            return (imgUrl + fileId + "?" + urlParam);
        }
    }

    /**
     * 根据fileId组装下载url
     */
    @Deprecated
    public static String buildDefaultFileDownloadUrl(String fileId, String urlParam) {
        return buildFileDownloadUrl(ConfigHelper.ip,fileId,urlParam);
    }
}
