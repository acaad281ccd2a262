/*
 * Routes a tap on an app-share message according to its link, and ignores empty links. The status
 * scheme is rewritten to the melvenix one and kept on the item. Http links go to the host's
 * message-link opener, melvenix status links go to SchemeOutUtil, cloudhub location links open a
 * map screen, and other cloudhub links go to SchemeRouter. Links with any other scheme do nothing.
 */
package com.galvonex.im.chat.adapter.handler;

import android.net.Uri;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeOutUtil;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.selectlocation.ChatShowLocationActivity;
import com.galvonex.im.chat.entity.AppShareMsgEntity;

public class AppShareClickHandler {

    private ChatHost host;

    public AppShareClickHandler(ChatHost host) {
        this.host = host;
    }

    public AppShareClickListener clickListener = new AppShareClickListener() {
        @Override
        public void onClick(AppShareMsgEntity shareItem) {
            if (StringUtils2.isEmpty(shareItem.webpageUrl)) {
                return;
            }
            shareItem.webpageUrl = shareItem.webpageUrl.replace("cloudhub://status?id=", "melvenix://status?statusId=");
            if (StringUtils2.isEmpty(shareItem.webpageUrl) || !ImageUitls.isHttpUrl(shareItem.webpageUrl)) {
                // Only melvenix status links are opened; other melvenix links fall through and do
                // nothing.
                if (shareItem.webpageUrl.startsWith("melvenix://")) {
                    if (shareItem.webpageUrl.startsWith("melvenix://status")) {
                        SchemeOutUtil.openUrl(host.mActivity, shareItem.webpageUrl);
                    }

                } else if (shareItem.webpageUrl.startsWith("cloudhub://")) {
                    if (isLocationUrl(shareItem.webpageUrl)) {
                        Uri uri = Uri.parse(shareItem.webpageUrl);
                        String lat = uri.getQueryParameter("lat");
                        String lon = uri.getQueryParameter("lon");
                        KDLocation kdLocation = new KDLocation();
                        // A location that lacks either coordinate, or has a non-numeric one, is
                        // dropped without navigating.
                        if (lat == null || lon == null) {
                            return;
                        }
                        try {
                            kdLocation.setLatitude(Double.parseDouble(lat));
                            kdLocation.setLongitude(Double.parseDouble(lon));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        String featurename = uri.getQueryParameter("featurename");
                        String address = uri.getQueryParameter("address");
                        kdLocation.setFeatureName(featurename);
                        kdLocation.setAddress(address);
                        Bundle extras = new Bundle();
                        // The location reaches ChatShowLocationActivity as a Serializable stored
                        // under show_location.
                        extras.putSerializable("show_location", kdLocation);
                        AppNavigator.startActivityNewTaskFlag(host.mActivity, ChatShowLocationActivity.class, extras);
                    } else {
                        // The group name is an empty string when chatParams has no group, and the
                        // scheme callback ignores what it receives.
                        SchemeRouter.dispatchMessageLink(host.mActivity, shareItem.webpageUrl, shareItem.lightAppId, host.mActivity.getString(R.string.return_im), host.chatParams.group != null ? host.chatParams.group.groupName : "", shareItem, new SchemeRouter.SchemeListener() {
                            @Override
                            public void onScheme(String decodedUrl, String method, String eventDataType) {

                            }
                        }, host.chatParams.userId, host.chatParams.personDetail);
                    }
                }
            } else {
                // The page title falls back to the app name when the share title is blank.
                host.openMessageLink(shareItem.webpageUrl, !StringUtils2.isBlank(shareItem.title) ? shareItem.title : shareItem.appName, shareItem.lightAppId, shareItem, host.chatParams.group, 0);
            }
        }
    };

    private boolean isLocationUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        } else if ("sharelocation".equalsIgnoreCase(uri.getHost())) {
            return true;
        } else {
            return false;
        }
    }

    public interface AppShareClickListener {
        void onClick(AppShareMsgEntity data);
    }
}
