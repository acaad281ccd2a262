package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.listener.SmartDocumentClickHandler.SmartDocumentListener;
import com.galvonex.im.chat.entity.SmartDocumentEntity;
import com.zennonia.yzj.R;

/** A smart document, shown like a file: title and app; a tap opens it. */
public class SmartDocumentViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final SmartDocumentListener listener;

    public SmartDocumentViewHolder(View itemView, SmartDocumentListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final SmartDocumentEntity item) {
        if (title != null) title.setText(item.title);
        if (text != null) text.setText(item.appName);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
