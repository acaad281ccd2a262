package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.UnknownMsgHandler.UnknownMsgListener;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;
import com.zennonia.yzj.R;

/** A message of a type this version cannot show: a fixed notice. */
public class UnknownMsgViewHolder extends MessageViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final UnknownMsgListener listener;

    public UnknownMsgViewHolder(Activity activity, View itemView, UnknownMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final UnKnowMsgEntitiy item) {
        if (title != null) title.setText(null);
        if (text != null) text.setText(itemView.getContext().getString(R.string.im_unknown_msg));
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
