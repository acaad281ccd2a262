package com.galvonex.redpacket;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.melvenix.android.util.UrlUtils;
import com.zennonia.yzj.R;

/**
 * Opens a red packet of a chat on the red packet pages of the app's server: the packet itself (to
 * grab it) or, for one already handled, its details.
 */
public class RedPacketOpener {

    static String buildUrl(String page, String groupId, String senderOpenId, String fromUserId, String redId, int redType) {
        Uri.Builder builder = Uri.parse(UrlUtils.buildUrl("redpacket/" + page)).buildUpon();
        if (!TextUtils.isEmpty(redId)) builder.appendQueryParameter("redId", redId);
        if (!TextUtils.isEmpty(groupId)) builder.appendQueryParameter("groupId", groupId);
        if (!TextUtils.isEmpty(senderOpenId)) builder.appendQueryParameter("senderOpenId", senderOpenId);
        if (!TextUtils.isEmpty(fromUserId)) builder.appendQueryParameter("fromUserId", fromUserId);
        builder.appendQueryParameter("redType", String.valueOf(redType));
        return builder.build().toString();
    }

    public void openRedPacket(Activity activity, String groupId, String senderOpenId, String fromUserId, String redId, int redType) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(redId)) return;
        LightAppNavigator.openUrl(activity, buildUrl("open", groupId, senderOpenId, fromUserId, redId, redType),
                activity.getString(R.string.im_red_packet));
    }

    public void openRedPacketDetail(Activity activity, String groupId, String senderOpenId, String fromUserId, String redId, int redType) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(redId)) return;
        LightAppNavigator.openUrl(activity, buildUrl("detail", groupId, senderOpenId, fromUserId, redId, redType),
                activity.getString(R.string.im_red_packet_detail));
    }
}
