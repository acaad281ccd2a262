/*
 * Message row holder that adds nothing to ContentViewHolder beyond passing its view up.
 */
package com.galvonex.im.chat.adapter.data;

import android.view.View;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;

public class MessageViewHolder extends ContentViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }
}
