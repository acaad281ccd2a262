package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.handler.ChatHost.JrmfRpListener;
import com.galvonex.im.chat.entity.JrmfRpMsgEntity;
import com.zennonia.yzj.R;

/** A red packet: its greeting; a tap opens it (or its details). */
public class JrmfRpViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final JrmfRpListener<View, JrmfRpMsgEntity> listener;

    public JrmfRpViewHolder(View itemView, JrmfRpListener<View, JrmfRpMsgEntity> listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final JrmfRpMsgEntity item) {
        if (title != null) title.setText(item.redMessage);
        if (text != null) text.setText(null);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v, item);
            }
        });
    }
}
