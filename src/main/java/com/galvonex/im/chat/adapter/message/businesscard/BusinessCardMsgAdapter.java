/*
 * Builds chat rows for business-card messages. The constructor keeps the activity and a
 * BusinessCardClickListener, and createContentView inflates the left or right card layout from the
 * sign of jobType and builds a BusinessCardViewHolder around it with both. bindContent then passes
 * only the entity, so chatParams and position do not affect how a card is drawn here.
 */
package com.galvonex.im.chat.adapter.message.businesscard;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.handler.BusinessCardClickHandler.BusinessCardClickListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.businesscard.BusinessCardViewHolder;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;

/**
 * 名片消息
 */

public class BusinessCardMsgAdapter extends BaseMessageAdapter<BusinessCardMsgEntity, BusinessCardViewHolder> {
    private BusinessCardClickListener listener;

    public BusinessCardMsgAdapter(Activity activity, BusinessCardClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void bindContent(@NonNull BusinessCardViewHolder holder, @NonNull BusinessCardMsgEntity businessCardMsgEntity, ChatParams chatParams, int position) {
        holder.bind(businessCardMsgEntity);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // Any negative jobType, such as -1 or -3, selects the left-hand card; any other value, such
        // as 0, selects the right-hand card, matching sibling adapters that test "> -1".
        int layout = jobType < 0 ? R.layout.message_left_business_card : R.layout.message_right_business_card;
        // The false flag leaves the new card unattached so the list can add it itself, while the
        // parent still supplies its layout parameters.
        View view = inflater.inflate(layout, parent, false);
        return new BusinessCardViewHolder(activity, view, listener);
    }
}
