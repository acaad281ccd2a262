/*
 * Supplies the text-link content view for a chat row. It inflates a single middle layout whatever
 * the item type and wraps it in a TextLinkViewHolder with the activity and listener. Binding
 * forwards the entity only, with no ChatParams or position.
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
import com.galvonex.im.chat.adapter.listener.TextLinkClickHandler.TextLinkListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.TextLinkViewHolder;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;

public class TextLinkMsgAdapter extends BaseMessageAdapter<TextLinkMsgEntity, TextLinkViewHolder> {

    /**
     * Handed to each TextLinkViewHolder at creation and not read while binding.
     */
    private TextLinkListener textLinkListener;

    public TextLinkMsgAdapter(Activity activity, TextLinkListener textLinkListener) {
        this.activity = activity;
        this.textLinkListener = textLinkListener;
    }

    @Override
    protected void bindContent(@NonNull TextLinkViewHolder holder, @NonNull TextLinkMsgEntity item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // itemType is ignored, so every row of this kind inflates the same layout.
        View localConView = inflater.inflate(R.layout.message_middle_textlink_item, parent, false);
        return new TextLinkViewHolder(activity, localConView, textLinkListener);
    }

}
