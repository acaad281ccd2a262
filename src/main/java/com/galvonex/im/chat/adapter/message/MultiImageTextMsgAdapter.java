/*
 * Supplies the content view for rows holding several image-and-text entries. It inflates a single
 * layout regardless of item type and wraps it in a MultiImageTextViewHolder. Binding forwards both
 * the entity and ChatParams, and row side comes only from the frame BaseMessageAdapter adds.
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
import com.galvonex.im.chat.adapter.handler.EventClickHandler.EventClickListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.MultiImageTextViewHolder;
import com.galvonex.im.chat.entity.MultiImageTextMsgEntitiy;

public class MultiImageTextMsgAdapter extends BaseMessageAdapter<MultiImageTextMsgEntitiy, MultiImageTextViewHolder> {

    /**
     * Shares its listener type with ImageTextMsgAdapter; it is handed to each holder at creation.
     */
    private EventClickListener imageTextListener;

    public MultiImageTextMsgAdapter(Activity activity, EventClickListener imageTextListener) {
        this.activity = activity;
        this.imageTextListener = imageTextListener;
    }

    @Override
    protected void bindContent(@NonNull MultiImageTextViewHolder holder, @NonNull MultiImageTextMsgEntitiy item, ChatParams chatParams, final int position) {
        holder.bind(item, chatParams);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // itemType is not consulted, so left, right and middle rows all use this layout.
        View localConView = inflater.inflate(R.layout.message_multi_image_text_item, parent, false);
        return new MultiImageTextViewHolder(activity, localConView, imageTextListener);
    }
}
