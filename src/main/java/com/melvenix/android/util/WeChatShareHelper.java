package com.melvenix.android.util;

import android.content.Context;

import com.melvenix.android.domain.ShareMessage;

/**
 * Shares to WeChat whatever the message's target: to moments when isShareToFriendCircle is set,
 * else to a friend. The sending is ShareHelper's.
 */
public class WeChatShareHelper {

    private final ShareHelper shareHelper;

    public WeChatShareHelper(Context context) {
        shareHelper = new ShareHelper(context);
    }

    public void share(ShareMessage msg) {
        if (msg == null) {
            return;
        }
        msg.shareTarget = msg.isShareToFriendCircle ? ShareMessage.SHARE_TARGET_WXCIRCLE : ShareMessage.SHARE_TARGET_WX;
        shareHelper.share(msg);
    }
}
