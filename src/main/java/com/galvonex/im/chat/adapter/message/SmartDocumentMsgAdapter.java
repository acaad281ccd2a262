/*
 * Supplies the content view for rows holding a SmartDocumentEntity. It reuses the file-message
 * layouts, right or left by item type, and wraps them in a SmartDocumentViewHolder. Binding
 * forwards the entity alone, and no activity is given to the holder.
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
import com.galvonex.im.chat.adapter.listener.SmartDocumentClickHandler.SmartDocumentListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.SmartDocumentViewHolder;
import com.galvonex.im.chat.entity.SmartDocumentEntity;

public class SmartDocumentMsgAdapter extends BaseMessageAdapter<SmartDocumentEntity, SmartDocumentViewHolder> {

    /**
     * Handed to each holder at creation; binding does not use it.
     */
    private SmartDocumentListener smartDocListener;

    public SmartDocumentMsgAdapter(Activity activity, SmartDocumentListener smartDocListener) {
        this.activity = activity;
        this.smartDocListener = smartDocListener;
    }

    @Override
    protected void bindContent(@NonNull SmartDocumentViewHolder holder, @NonNull SmartDocumentEntity item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // Zero or more picks the right-side file layout and a negative type the left one. So the
        // same views as FileMsgAdapter are inflated, bound by a different holder.
        if (itemType > -1) {
            /*右侧消息*/
            layoutId = R.layout.message_right_file_item;
        } else {
            /*左侧消息*/
            layoutId = R.layout.message_left_file_item;
        }
        View fileConView = inflater.inflate(layoutId, parent, false);
        // Only the view and listener are passed; the holder receives no activity.
        return new SmartDocumentViewHolder(fileConView, smartDocListener);
    }
}
