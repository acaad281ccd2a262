package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.handler.FileClickHandler.FileClickListener;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.zennonia.yzj.R;

/** A file message: name and size; a tap previews the file. */
public class FileViewHolder extends ContentViewHolder {

    private final TextView title;
    private final TextView text;
    private final ImageView image;
    private final FileClickListener listener;

    public FileViewHolder(View itemView, FileClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = (TextView) itemView.findViewById(R.id.im_title);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final FileMsgEntity item) {
        if (title != null) title.setText(item.name);
        if (text != null) text.setText(item.size);
        if (image != null) ChatImageLoader.load(image, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v, item);
            }
        });
    }
}
