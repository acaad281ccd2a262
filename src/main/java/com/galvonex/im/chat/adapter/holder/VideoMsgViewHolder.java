package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.VideoMsgHandler.VideoMsgListener;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.zennonia.yzj.R;

/** A video message: its name and size; a tap opens it. */
public class VideoMsgViewHolder extends MessageViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final VideoMsgListener listener;

    public VideoMsgViewHolder(Activity activity, View itemView, VideoMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final VideoMsgEntity item, final int position) {
        if (title != null) title.setText(item.name);
        if (text != null) text.setText(item.size);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v, item, position);
            }
        });
    }
}
