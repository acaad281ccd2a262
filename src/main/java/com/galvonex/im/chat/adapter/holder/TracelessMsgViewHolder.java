package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.TracelessMsgHandler.TracelessMsgListener;
import com.galvonex.im.chat.entity.MsgConstants;
import com.galvonex.im.chat.entity.TracelessMsgEntity;
import com.zennonia.yzj.R;

/** A traceless message: only a placeholder; a tap shows the content. */
public class TracelessMsgViewHolder extends MessageViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final TracelessMsgListener listener;

    public TracelessMsgViewHolder(Activity activity, View itemView, TracelessMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final TracelessMsgEntity item) {
        if (title != null) title.setText(null);
        if (text != null) text.setText(MsgConstants.TRACELESS_NORMAL_CONTENT);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
