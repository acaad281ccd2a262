package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.handler.AppShareClickHandler.AppShareClickListener;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.zennonia.yzj.R;

/** A shared link or app card: title, summary and icon; a tap opens it. */
public class AppShareViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final AppShareClickListener listener;

    public AppShareViewHolder(Activity activity, View itemView, AppShareClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final AppShareMsgEntity item) {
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
