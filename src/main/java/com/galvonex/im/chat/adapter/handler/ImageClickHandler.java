/*
 * Passes a tapped image message's msgId to ChatActivity.openImage.
 */
package com.galvonex.im.chat.adapter.handler;

import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;

public class ImageClickHandler {

    private ChatHost host;

    public ImageClickHandler(ChatHost host) {
        this.host = host;
    }

    public ImageClickListener clickListener = new ImageClickListener() {
        @Override
        public void onClick(ImageMsgEntity data) {
            // Nothing happens when the host activity is not a ChatActivity.
            if(host.mActivity instanceof ChatActivity){
                ((ChatActivity) host.mActivity).openImage(data.msgId);
            }
        }
    };

    public interface ImageClickListener {
        void onClick(ImageMsgEntity item);
    }
}
