/*
 * Supplies the merged-message content view for a chat row. It chooses a right- or left-side layout
 * from the item type and wraps it in a MergeViewHolder with the activity and merge click listener.
 * Binding forwards the entity only.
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
import com.galvonex.im.chat.adapter.handler.MergeMsgClickHandler.MergeMsgClickListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.MergeViewHolder;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;

public class MergeMsgAdapter extends BaseMessageAdapter<MergeMsgEntitiy, MergeViewHolder> {

    /**
     * Stored by the constructor and handed to each MergeViewHolder when it is created.
     */
    private MergeMsgClickListener mergeListener;

    public MergeMsgAdapter(Activity activity, MergeMsgClickListener mergeListener) {
        this.activity = activity;
        this.mergeListener = mergeListener;
    }

    @Override
    protected void bindContent(@NonNull MergeViewHolder holder, @NonNull MergeMsgEntitiy item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // A type of 0 or above takes the right-side layout and a negative type the left; for
        // example 1 goes right and -1 goes left.
        if(itemType > -1){
            /*右侧消息*/
            layoutId = R.layout.message_right_merge_item;
        }else{
            /*左侧消息*/
            layoutId = R.layout.message_left_merge_item;
        }
        View mergeConView = inflater.inflate(layoutId, parent, false);
        // The activity is the base class field assigned in this constructor.
        return new MergeViewHolder(activity, mergeConView, mergeListener);
    }
}
