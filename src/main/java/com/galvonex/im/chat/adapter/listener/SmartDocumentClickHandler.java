package com.galvonex.im.chat.adapter.listener;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.entity.SmartDocumentEntity;

/** A smart document message opens its page, in its light app when it has one. */
public class SmartDocumentClickHandler {

    public interface SmartDocumentListener {
        void onClick(SmartDocumentEntity item);
    }

    private ChatHost host;

    public SmartDocumentClickHandler(ChatHost host) {
        this.host = host;
    }

    public SmartDocumentListener clickListener = new SmartDocumentListener() {
        @Override
        public void onClick(SmartDocumentEntity item) {
            host.openMessageLink(item.webpageUrl, item.title, item.lightAppId, item, host.chatParams.group, 0);
        }
    };
}
