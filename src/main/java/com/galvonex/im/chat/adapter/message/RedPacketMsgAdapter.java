/*
 * Supplies the content view for rows holding a RedPacketMsgEntity. It inflates one layout for
 * every item type and wraps it in a RedPacketViewHolder with the activity and listener. Binding
 * forwards the entity alone.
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
import com.galvonex.im.chat.adapter.listener.RedPacketClickHandler.RedPacketListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.RedPacketViewHolder;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;

public class RedPacketMsgAdapter extends BaseMessageAdapter<RedPacketMsgEntity, RedPacketViewHolder> {

    /**
     * Given to each RedPacketViewHolder when it is created; not read during binding.
     */
    private RedPacketListener redPacketListener;

    public RedPacketMsgAdapter(Activity activity, RedPacketListener redPacketListener) {
        this.activity = activity;
        this.redPacketListener = redPacketListener;
    }

    @Override
    protected void bindContent(@NonNull RedPacketViewHolder holder, @NonNull RedPacketMsgEntity item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // The same layout that JrmfRpMsgAdapter inflates; only the holder and listener differ, and
        // itemType is ignored.
        View localConView = inflater.inflate(R.layout.message_redpacket_item, parent, false);
        return new RedPacketViewHolder(activity, localConView, redPacketListener);
    }

}
