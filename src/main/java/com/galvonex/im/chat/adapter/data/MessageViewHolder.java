package com.galvonex.im.chat.adapter.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }
}
