package com.galvonex.im.chat.adapter.listener;

import android.view.View;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;

/** A red packet message of an app opens the app's red packet page. */
public class RedPacketClickHandler {

    public interface RedPacketListener {
        void onClick(View view, RedPacketMsgEntity item);
    }

    private ChatHost host;

    public RedPacketClickHandler(ChatHost host) {
        this.host = host;
    }

    public RedPacketListener clickListener = new RedPacketListener() {
        @Override
        public void onClick(View view, RedPacketMsgEntity item) {
            host.openMessageLink(item.webpageUrl, item.title, item.appId, item, host.chatParams.group, 0);
        }
    };
}
