/*
 * Supplies the content view for rows holding a JrmfRpMsgEntity. It inflates one layout for every
 * item type and wraps it in a JrmfRpViewHolder with a listener typed on View and the entity.
 * Binding forwards only the entity.
 */
package com.galvonex.im.chat.adapter.message;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.handler.ChatHost.JrmfRpListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.JrmfRpViewHolder;
import com.galvonex.im.chat.entity.JrmfRpMsgEntity;

public class JrmfRpMsgAdapter extends BaseMessageAdapter<JrmfRpMsgEntity, JrmfRpViewHolder> {

    /**
     * Generic listener over the clicked View and the entity; passed to each holder at creation.
     */
    private JrmfRpListener<View, JrmfRpMsgEntity> jrmfListener;

    public JrmfRpMsgAdapter(Activity activity, JrmfRpListener<View, JrmfRpMsgEntity> jrmfListener) {
        this.activity = activity;
        this.jrmfListener = jrmfListener;
    }

    @Override
    protected void bindContent(@NonNull JrmfRpViewHolder holder, @NonNull JrmfRpMsgEntity item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // Uses the same layout as RedPacketMsgAdapter, with a different holder and listener, and
        // ignores itemType.
        View localConView = inflater.inflate(R.layout.message_redpacket_item, parent, false);
        return new JrmfRpViewHolder(localConView, jrmfListener);
    }

}
