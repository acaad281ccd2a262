package com.galvonex.im.chat.adapter.listener;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.ui.ChatActivity;

/**
 * Clicks in text, call and reply messages: the quoted part jumps to the replied message, a link
 * opens in this chat.
 */
public class ReplyMsgHandler {

    public interface ReplyMsgListener {
        void onReplyClick(RecMessageItem item);

        void onLinkClick(String url, RecMessageItem item);
    }

    private ChatHost host;

    public ReplyMsgHandler(ChatHost host) {
        this.host = host;
    }

    public ReplyMsgListener clickListener = new ReplyMsgListener() {
        @Override
        public void onReplyClick(RecMessageItem item) {
            if (item == null || item.replyMsgId == null) return;
            if (host.mActivity instanceof ChatActivity) {
                ((ChatActivity) host.mActivity).locateMessage(item.replyMsgId);
            }
        }

        @Override
        public void onLinkClick(String url, RecMessageItem item) {
            host.openMessageLink(url, null, null, item, host.chatParams.group, 0);
        }
    };
}
