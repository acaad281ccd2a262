package com.galvonex.im.chat.adapter.listener;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;

/** The link of a text-link message opens in its app. */
public class TextLinkClickHandler {

    public interface TextLinkListener {
        void onClick(TextLinkMsgEntity item, String url);
    }

    private ChatHost host;

    public TextLinkClickHandler(ChatHost host) {
        this.host = host;
    }

    public TextLinkListener clickListener = new TextLinkListener() {
        @Override
        public void onClick(TextLinkMsgEntity item, String url) {
            if (url == null || url.length() == 0) return;
            host.openMessageLink(url, item.nickname, item.appid, item, host.chatParams.group, 0);
        }
    };
}
