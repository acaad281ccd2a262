package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.listener.TextLinkClickHandler.TextLinkListener;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;
import com.galvonex.im.chat.helper.LinkTextParser;
import com.zennonia.yzj.R;

/** A text-link message in the middle: its text without markup; a tap opens the first link. */
public class TextLinkViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final TextLinkListener listener;

    public TextLinkViewHolder(Activity activity, View itemView, TextLinkListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final TextLinkMsgEntity item) {
        if (title != null) title.setText(null);
        if (text != null) text.setText(item.content != null ? LinkTextParser.stripLinkMarkup(item.content) : "");
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item, item.msgAttaches != null && !item.msgAttaches.isEmpty() ? item.msgAttaches.get(0).value : null);
            }
        });
    }
}
