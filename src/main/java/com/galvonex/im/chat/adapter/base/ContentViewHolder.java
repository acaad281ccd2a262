package com.galvonex.im.chat.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one message's inner content view, which BaseMessageAdapter puts into the bubble of the
 * shared frame.
 */
public abstract class ContentViewHolder extends RecyclerView.ViewHolder {

    public ContentViewHolder(View itemView) {
        super(itemView);
    }
}
