/*
 * Supplies the image-message content view for a chat row. It picks a right- or left-side layout by
 * item type and wraps it in an ImageViewHolder with the activity and image click listener. Binding
 * passes both the entity and the page's ChatParams, so the holder can use page state as well as
 * message data.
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
import com.galvonex.im.chat.adapter.handler.ImageClickHandler.ImageClickListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.ImageViewHolder;
import com.galvonex.im.chat.entity.ImageMsgEntity;

public class ImageMsgAdapter extends BaseMessageAdapter<ImageMsgEntity, ImageViewHolder> {

    /**
     * Handed to every ImageViewHolder at creation; it is not read during binding.
     */
    private ImageClickListener imageListener;

    public ImageMsgAdapter(Activity activity, ImageClickListener imageListener) {
        this.activity = activity;
        this.imageListener = imageListener;
    }

    @Override
    protected void bindContent(@NonNull ImageViewHolder holder, @NonNull ImageMsgEntity item, ChatParams chatParams, final int position) {
        // ChatParams is forwarded along with the entity, unlike the file and app-share adapters,
        // which pass the entity alone.
        holder.bind(item, chatParams);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // Zero or more selects the right-side layout and a negative type the left; for example -1
        // goes left.
        if(itemType > -1){
            /*右侧消息*/
            layoutId = R.layout.message_right_image_item;
        }else{
            /*左侧消息*/
            layoutId = R.layout.message_left_image_item;
        }
        View imageView = inflater.inflate(layoutId, parent, false);
        return new ImageViewHolder(activity, imageView, imageListener);
    }
}
