/*
 * Supplies the app-share content view for a chat row. It picks a right- or left-side layout from
 * the item type and wraps it in an AppShareViewHolder. On bind it passes the entity to that
 * holder. BaseMessageAdapter puts this view inside the message frame and calls bindContent after
 * the shared row parts are bound.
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
import com.galvonex.im.chat.adapter.handler.AppShareClickHandler.AppShareClickListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.AppShareViewHolder;
import com.galvonex.im.chat.entity.AppShareMsgEntity;

public class AppShareMsgAdapter extends BaseMessageAdapter<AppShareMsgEntity, AppShareViewHolder> {

    /**
     * Given to every holder this adapter creates, so it must be set before any view is created;
     * binding never reads it.
     */
    private AppShareClickListener shareListener;

    public AppShareMsgAdapter(Activity activity, AppShareClickListener shareListener) {
        this.activity = activity;
        this.shareListener = shareListener;
    }

    @Override
    protected void bindContent(@NonNull AppShareViewHolder holder, @NonNull AppShareMsgEntity item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // Zero or any positive type takes the right-side layout, and any negative type the left;
        // for example 0 and 2 go right, -1 goes left.
        if(itemType > -1){
            /*右侧消息*/
            layoutId = R.layout.message_share_msg_right_item;
        }else{
            /*左侧消息*/
            layoutId = R.layout.message_share_msg_item;
        }
        View fileConView = inflater.inflate(layoutId, parent, false);
        // The activity comes from the base class field that the constructor set.
        return new AppShareViewHolder(activity, fileConView, shareListener);
    }


}
