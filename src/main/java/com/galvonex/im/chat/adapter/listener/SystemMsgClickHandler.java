package com.galvonex.im.chat.adapter.listener;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.entity.SystemMsgEntity;

/** A keyword or button of a system message opens its link, in the message's app when it names one. */
public class SystemMsgClickHandler {

    public interface SystemMsgListener {
        void onLinkClick(String uri, SystemMsgEntity item);
    }

    private ChatHost host;

    public SystemMsgClickHandler(ChatHost host) {
        this.host = host;
    }

    public SystemMsgListener clickListener = new SystemMsgListener() {
        @Override
        public void onLinkClick(String uri, SystemMsgEntity item) {
            if (uri == null || uri.length() == 0) return;
            host.openMessageLink(uri, item.appName, item.appId, item, host.chatParams.group, 0);
        }
    };
}
