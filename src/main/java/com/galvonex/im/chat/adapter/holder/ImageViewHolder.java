package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.handler.ImageClickHandler.ImageClickListener;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.zennonia.yzj.R;

/** An image message: the picture (the local file while it is being sent); a tap opens the viewer. */
public class ImageViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final ImageClickListener listener;

    public ImageViewHolder(Activity activity, View itemView, ImageClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final ImageMsgEntity item, ChatParams chatParams) {
        if (title != null) title.setText(item.name);
        if (text != null) text.setText(null);
        if (image != null) ChatImageLoader.load(image, item.localPath != null && item.localPath.length() > 0 ? item.localPath : SendMessageItem.getMsgImageUrl(item));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
