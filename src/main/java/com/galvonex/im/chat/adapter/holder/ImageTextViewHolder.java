package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.handler.EventClickHandler.EventClickListener;
import com.galvonex.im.chat.entity.ImageTextMsgAttach;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.zennonia.yzj.R;

/** A news message: the first article's title, text and picture; a tap opens its page. */
public class ImageTextViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final EventClickListener listener;

    public ImageTextViewHolder(Activity activity, View itemView, EventClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final ImageTextMsgEntity item, ChatParams chatParams) {
        if (title != null) title.setText(first(item) != null ? first(item).title : item.content);
        if (text != null) text.setText(first(item) != null ? first(item).text : null);
        if (image != null) ChatImageLoader.load(image, first(item) != null ? first(item).picUrl : null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.openUrl(first(item) != null ? first(item).url : null, null, null, item);
            }
        });
    }

    private static ImageTextMsgAttach first(com.galvonex.im.chat.entity.ImageTextMsgEntity item) {
        return item.attaches != null && !item.attaches.isEmpty() ? item.attaches.get(0) : null;
    }
}
