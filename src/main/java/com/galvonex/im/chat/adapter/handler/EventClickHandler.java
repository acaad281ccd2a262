/*
 * Handles links tapped in event messages. Http links go to the host's link opener. Other links are
 * first offered to the system as a view intent, and if that fails they are routed through the host
 * with a scheme listener. When that listener gets the send-event method, the link's key and data
 * parameters become a msgType 9 message that is sent through ChatActivity.
 */
package com.galvonex.im.chat.adapter.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.logsdk.LogUtil;

public class EventClickHandler {

    private ChatHost host;

    public EventClickHandler(ChatHost host) {
        this.host = host;
    }

    public EventClickListener clickListener = new EventClickListener() {
        @Override
        public void openUrl(String content, String linkOptStaff, String updateRecId, RecMessageItem item) {
            // Any exception while opening is logged and caught here, so it does not leave the
            // click.
            try {
                if (ImageUitls.isHttpUrl(content)) {
                    host.openMessageLink(content, linkOptStaff, updateRecId, item, host.chatParams.group, 0);
                } else {
                    boolean success = AppNavigator.openUrlWithViewIntent(host.mActivity, content);
                    if (!success) {
                        // The offsetX passed from openUrl is always 0.
                        openLink(content, updateRecId, item, 0);
                    }
                }

            } catch (Exception e) {
                LogUtil.error("MessageAdapter" + e.getMessage());
            }
        }

        @Override
        public void openLink(String content, String updateRecId, RecMessageItem item, int offsetX) {
            host.openMessageLinkWithListener(content, updateRecId, item, new SchemeRouter.SchemeListener() {
                @Override
                public void onScheme(String decodedUrl, String method, String eventDataType) {
                    if (TextUtils.isEmpty(decodedUrl)) {
                        return;
                    }
                    // Only the send-event method is acted on; every other method is ignored here.
                    if (!TextUtils.equals(SchemeRouter.sendEventHost, method)) {
                        return;
                    }
                    if (host == null || host.chatParams == null) {
                        return;
                    }
                    Uri u = Uri.parse(decodedUrl);
                    String eventKey = u.getQueryParameter(SchemeRouter.keyParam);
                    String eventData = u.getQueryParameter(SchemeRouter.dataParam);

                    SendMessageItem item = new SendMessageItem();
                    // The message goes to the current chat's group id and user id.
                    item.groupId = host.chatParams.groupId;
                    item.toUserId = host.chatParams.userId;
                    item.msgType = 9;
                    item.content = "";
                    // A missing parameter is formatted as null; for example, key k and data d give
                    // {'eventKey':'k','eventData':'d'}.
                    item.param = String.format("{'eventKey':'%s','eventData':'%s'}", eventKey, eventData);
                    sendMessage(item);
                }
            }, offsetX);
        }

        @Override
        public void sendMessage(SendMessageItem item) {
            // Messages are sent only when the host activity is a ChatActivity; otherwise they are
            // dropped.
            if(host.mActivity instanceof ChatActivity){
                ((ChatActivity) host.mActivity).sendMessage(item);
            }
        }
    };

    public interface EventClickListener {
        void openUrl(String content, String linkOptStaff, String updateRecId, RecMessageItem item);

        void openLink(String content, String updateRecId, RecMessageItem item, int offsetX);

        void sendMessage(SendMessageItem item);
    }
}
