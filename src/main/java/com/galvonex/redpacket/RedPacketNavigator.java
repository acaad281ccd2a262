package com.galvonex.redpacket;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.zennonia.yzj.R;

/**
 * Opens red packet pages from links: one packet's details, or the user's wallet.
 */
public class RedPacketNavigator {

    public void openDetail(Activity activity, String redId) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(redId)) return;
        LightAppNavigator.openUrl(activity, RedPacketOpener.buildUrl("detail", null, null, null, redId, 0),
                activity.getString(R.string.im_red_packet_detail));
    }

    public void openWallet(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LightAppNavigator.openUrl(activity, com.melvenix.android.util.UrlUtils.buildUrl("redpacket/wallet"),
                activity.getString(R.string.im_red_packet_wallet));
    }
}
