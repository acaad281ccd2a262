package com.galvonex.im.chat.adapter.holder.businesscard;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.handler.BusinessCardClickHandler.BusinessCardClickListener;
import com.galvonex.im.chat.adapter.holder.ChatImageLoader;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;
import com.zennonia.yzj.R;

/** A business card: the person's name, line and photo; a tap opens the card. */
public class BusinessCardViewHolder extends MessageViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final BusinessCardClickListener listener;

    public BusinessCardViewHolder(Activity activity, View itemView, BusinessCardClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final BusinessCardMsgEntity item) {
        if (title != null) title.setText(item.title);
        if (text != null) text.setText(item.content);
        if (image != null) ChatImageLoader.load(image, item.thumbUrl);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
