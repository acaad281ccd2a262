package com.melvenix.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galvonex.utils.UriUtils;
import com.melvenix.android.domain.ShareMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a message through the Weibo client; making the helper starts the share. An image message
 * sends its bitmap (saved to the cache first), any other its title, text and link. Without the
 * Weibo client it says so.
 */
public class WeiboShareHelper {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public WeiboShareHelper(Activity activity, ShareMessage msg) {
        if (activity == null || msg == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        if (msg.shareType == ShareMessage.SHARE_TYPE_IMAGE && msg.bitmap != null) {
            File file = saveImage(activity, msg.bitmap);
            if (file == null) {
                ToastUtils.showMessage(activity, "Could not share the picture");
                return;
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.fromFile(activity, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text(msg));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage(activity, "Weibo is not installed");
        }
    }

    private static String text(ShareMessage msg) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{msg.shareTitle, msg.shareContent, msg.shareUrl}) {
            if (!StringUtils2.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static File saveImage(Activity activity, Bitmap bitmap) {
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "weibo_share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
