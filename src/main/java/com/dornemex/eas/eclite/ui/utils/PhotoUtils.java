package com.dornemex.eas.eclite.ui.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The photo id inside an avatar URL: its "id" parameter, else its "userId" parameter, else the last
 * path segment without extension.
 */
public final class PhotoUtils {

    private PhotoUtils() {
    }

    public static String getPhotoId(String photoUrl) {
        if (TextUtils.isEmpty(photoUrl)) {
            return "";
        }
        Uri uri = Uri.parse(photoUrl);
        String id = null;
        if (uri.isHierarchical()) {
            id = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                id = uri.getQueryParameter("userId");
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
            if (id != null && id.lastIndexOf('.') > 0) {
                id = id.substring(0, id.lastIndexOf('.'));
            }
        }
        return id == null ? "" : id;
    }

    public static String getPhotoIdFromUrl(String photoUrl) {
        return getPhotoId(photoUrl);
    }

    public static String parsePhotoId(String photoUrl) {
        return getPhotoId(photoUrl);
    }

    public static String md5(String text) {
        return HashUtil.hash(text);
    }
}
