/*
 * Supplies the text-message content view for a chat row. It chooses a left or right layout and
 * wraps it in a TextViewHolder with the activity and a reply listener. Binding forwards the entity
 * together with ChatParams.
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
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler.ReplyMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.TextViewHolder;
import com.galvonex.im.chat.entity.TextMsgEntity;

public class TextMsgAdapter extends BaseMessageAdapter<TextMsgEntity, TextViewHolder> {

    /**
     * A reply listener, given to each TextViewHolder when it is created.
     */
    private ReplyMsgListener textListener;

    public TextMsgAdapter(Activity activity, ReplyMsgListener textListener) {
        this.activity = activity;
        this.textListener = textListener;
    }

    @Override
    protected void bindContent(@NonNull TextViewHolder holder, @NonNull TextMsgEntity item, ChatParams chatParams, final int position) {
        // ChatParams is passed along with the entity so the holder can read page state.
        holder.bind(item, chatParams);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // Only exactly -1 takes the left layout; every other value goes right. So -2 goes right
        // here, while the sibling adapters that test above -1 send it left.
        if(itemType == -1){
            /*左侧消息*/
            layoutId = R.layout.message_left_text_item;
        }else{
            /*右侧消息*/
            layoutId = R.layout.message_right_text_item;
        }
        View textConView = inflater.inflate(layoutId, parent, false);
        return new TextViewHolder(activity, textConView, textListener);
    }
}
