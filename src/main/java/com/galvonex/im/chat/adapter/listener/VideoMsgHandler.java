package com.galvonex.im.chat.adapter.listener;

import android.view.View;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.adapter.handler.FileClickHandler;
import com.galvonex.im.chat.entity.VideoMsgEntity;

/** A video message opens like a file message: in the file preview. */
public class VideoMsgHandler {

    public interface VideoMsgListener {
        void onClick(View view, VideoMsgEntity item, int position);
    }

    private final FileClickHandler fileClickHandler;

    public VideoMsgHandler(ChatHost host) {
        this.fileClickHandler = new FileClickHandler(host);
    }

    public VideoMsgListener clickListener = new VideoMsgListener() {
        @Override
        public void onClick(View view, VideoMsgEntity item, int position) {
            fileClickHandler.clickListener.onClick(view, item);
        }
    };
}
