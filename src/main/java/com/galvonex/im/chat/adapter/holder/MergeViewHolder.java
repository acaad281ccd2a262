package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.handler.MergeMsgClickHandler.MergeMsgClickListener;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.zennonia.yzj.R;

/** A merged chat record: title and the first lines; a tap opens the record. */
public class MergeViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final MergeMsgClickListener listener;

    public MergeViewHolder(Activity activity, View itemView, MergeMsgClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final MergeMsgEntitiy item) {
        if (title != null) title.setText(item.title);
        if (text != null) text.setText(item.mergeContent);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item);
            }
        });
    }
}
