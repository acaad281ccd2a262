/*
 * Supplies the file-message content view for a chat row. It picks a right- or left-side layout by
 * item type and wraps it in a FileViewHolder that carries the file click listener. Binding hands
 * the entity alone to the holder.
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
import com.galvonex.im.chat.adapter.handler.FileClickHandler.FileClickListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.FileViewHolder;
import com.galvonex.im.chat.entity.FileMsgEntity;

public class FileMsgAdapter extends BaseMessageAdapter<FileMsgEntity, FileViewHolder> {

    /**
     * Passed to each FileViewHolder at creation; binding does not use it.
     */
    private FileClickListener fileListener;

    public FileMsgAdapter(Activity activity, FileClickListener fileListener) {
        this.activity = activity;
        this.fileListener = fileListener;
    }

    @Override
    protected void bindContent(@NonNull FileViewHolder holder, @NonNull FileMsgEntity item, ChatParams chatParams, final int position) {
        holder.bind(item);
    }

    @Override
    protected ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // Types of zero or more take the right-side layout and negative types the left, so 0 goes
        // right and -1 goes left.
        if(itemType > -1){
            /*右侧消息*/
            layoutId = R.layout.message_right_file_item;
        }else{
            /*左侧消息*/
            layoutId = R.layout.message_left_file_item;
        }
        View fileConView = inflater.inflate(layoutId, parent, false);
        // Unlike most sibling holders, this one is given no activity, only the view and listener.
        return new FileViewHolder(fileConView, fileListener);
    }
}
