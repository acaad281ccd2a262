package com.galvonex.im.chat.adapter.listener;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.entity.TracelessMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;

/** A traceless message shows its hidden content when tapped. */
public class TracelessMsgHandler {

    public interface TracelessMsgListener {
        void onClick(TracelessMsgEntity item);
    }

    private ChatHost host;

    public TracelessMsgHandler(ChatHost host) {
        this.host = host;
    }

    public TracelessMsgListener clickListener = new TracelessMsgListener() {
        @Override
        public void onClick(TracelessMsgEntity item) {
            if (host.mActivity instanceof ChatActivity) {
                ((ChatActivity) host.mActivity).openTraceless(item);
            }
        }
    };
}
