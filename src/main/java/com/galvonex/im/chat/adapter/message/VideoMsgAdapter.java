/*
 * Builds chat rows for video messages. createContentView picks the right-hand layout when jobType
 * is 0 or more and the left-hand one otherwise, then creates a VideoMsgViewHolder holding the
 * activity and the stored listener. bindContent passes the entity together with its adapter
 * position rather than chatParams.
 */
package com.galvonex.im.chat.adapter.message;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.VideoMsgHandler.VideoMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.VideoMsgViewHolder;
import com.galvonex.im.chat.entity.VideoMsgEntity;

public class VideoMsgAdapter extends BaseMessageAdapter<VideoMsgEntity, VideoMsgViewHolder> {
    private VideoMsgListener videoListener;

    public VideoMsgAdapter(Activity activity, VideoMsgListener videoListener) {
        // activity is the inherited field that createContentView later hands to each holder, so it
        // has to be set here before any row is created.
        this.activity = activity;
        this.videoListener = videoListener;
    }

    @Override
    protected void bindContent(@NonNull VideoMsgViewHolder holder, @NonNull VideoMsgEntity videoMsgEntity, ChatParams chatParams, int position) {
        holder.bind(videoMsgEntity, position);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        int layout = jobType > -1 ? com.zennonia.yzj.R.layout.message_right_video_item : com.zennonia.yzj.R.layout.message_left_video_item;
        View view = inflater.inflate(layout, parent, false);
        return new VideoMsgViewHolder(activity, view, videoListener);
    }
}
