package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.listener.RedPacketClickHandler.RedPacketListener;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;
import com.zennonia.yzj.R;

/** An app's red packet: title and text; a tap opens its page. */
public class RedPacketViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final RedPacketListener listener;

    public RedPacketViewHolder(Activity activity, View itemView, RedPacketListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final RedPacketMsgEntity item) {
        if (title != null) title.setText(item.title);
        if (text != null) text.setText(item.redpkgContent);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v, item);
            }
        });
    }
}
