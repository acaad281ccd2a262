package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.handler.ImageClickHandler.ImageClickListener;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.melvenix.android.image.ImageLoaderUtils;
import com.zennonia.yzj.R;

import java.util.Collections;

/** An image message: the picture (the phone's own file where it has it); a tap opens the viewer. */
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
        // the phone's own file while it exists, else the message's picture, asked with the session
        if (image != null) ImageLoaderUtils.displayImage(image.getContext(), SendMessageItem.getMsgImageUrl(item), item.localPath,
                image, R.drawable.im_image_placeholder, Collections.singletonMap("openToken", PreferenceStore.getInstance().getOpenToken()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
