/*
 * Supplies the image-and-text content view for a chat row. It always inflates one layout, whatever
 * the item type. The left, right or middle placement therefore comes only from the frame that
 * BaseMessageAdapter wraps around it. Binding forwards the entity and ChatParams to the holder.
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
import com.galvonex.im.chat.adapter.holder.ImageTextViewHolder;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;

public class ImageTextMsgAdapter extends BaseMessageAdapter<ImageTextMsgEntity, ImageTextViewHolder> {

    /**
     * Same listener type as MultiImageTextMsgAdapter; it is given to each holder when the holder
     * is created.
     */
    private EventClickListener imageTextListener;

    public ImageTextMsgAdapter(Activity activity, EventClickListener imageTextListener) {
        this.activity = activity;
        this.imageTextListener = imageTextListener;
    }

    @Override
    protected void bindContent(@NonNull ImageTextViewHolder holder, @NonNull ImageTextMsgEntity item, ChatParams chatParams, final int position) {
        holder.bind(item, chatParams);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // itemType is ignored here, so every side shares this layout.
        View localConView = inflater.inflate(R.layout.message_image_text_item, parent, false);
        return new ImageTextViewHolder(activity, localConView, imageTextListener);
    }
}
