/*
 * Supplies the system-message content view for a chat row. It inflates one middle layout for every
 * item type and wraps it in a SystemMsgViewHolder with the activity and listener. Binding is the
 * only one here that also passes the holder's position.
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
import com.galvonex.im.chat.adapter.listener.SystemMsgClickHandler.SystemMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.system.SystemMsgViewHolder;
import com.galvonex.im.chat.entity.SystemMsgEntity;

public class SystemMsgAdapter extends BaseMessageAdapter<SystemMsgEntity, SystemMsgViewHolder> {

    /**
     * Stored by the constructor and given to each holder at creation.
     */
    private SystemMsgListener systemListener;

    public SystemMsgAdapter(Activity activity, SystemMsgListener systemListener) {
        this.activity = activity;
        this.systemListener = systemListener;
    }

    @Override
    protected void bindContent(@NonNull SystemMsgViewHolder holder, @NonNull SystemMsgEntity item, ChatParams chatParams, final int position) {
        // Passes getPosition(holder) itself, not the position argument, which bindItem computes as
        // one less than that value.
        holder.bind(item, getPosition(holder), chatParams);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // Same layout for any itemType; the middle placement is not derived from the type here.
        View localConView = inflater.inflate(R.layout.message_middle_system_item, parent, false);
        return new SystemMsgViewHolder(activity, localConView, systemListener);
    }

}
