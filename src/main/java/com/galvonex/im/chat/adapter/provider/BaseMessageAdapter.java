/*
 * Builds and binds chat rows in two layers. createHolder inflates an outer frame (middle, right or
 * left by item type) and asks the subclass for a content view, which MessageViewHolder adds inside
 * the frame's bubble. bindItem fills the shared parts, including avatar, name, status, read state
 * and footer. It then adjusts the top margin, hands the typed item to the subclass's bindContent,
 * wires click and long-click listeners, and may blink the bubble. The blink reads ChatParams state
 * and clears chatName so it happens at most once.
 */
package com.galvonex.im.chat.adapter.provider;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.ItemProvider;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.holder.ChatAvatarHelper;
import com.galvonex.im.chat.adapter.holder.ChatFooterHelper;
import com.galvonex.im.chat.adapter.holder.ChatNameHelper;
import com.galvonex.im.chat.adapter.holder.ChatReadHelper;
import com.galvonex.im.chat.adapter.holder.ChatStatusHelper;
import com.galvonex.im.chat.entity.MsgConstants;
import com.galvonex.im.chat.view.ChatMsgBubbleView;

public abstract class BaseMessageAdapter<Content extends RecMessageItem, SubViewHolder extends ContentViewHolder> extends ItemProvider {

    /**
     * Assigned by each subclass constructor; createHolder passes it to the frame helpers, so it
     * must be set before any holder is created.
     */
    public Activity activity;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        // Every holder this provider makes is a MessageViewHolder, which bindViewHolder relies on
        // when it casts.
        return createHolder(inflater, parent, itemType);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object data, ChatParams chatParams) {
        // Both casts throw ClassCastException if the holder did not come from createHolder or the
        // data is not a RecMessageItem.
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        RecMessageItem originItem = (RecMessageItem) data;
        bindItem(holder, originItem, chatParams);
    }

    protected abstract ContentViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType);

    @NonNull
    protected MessageViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int itemType) {
        int layoutId;
        // Type 0 is checked first and gets the middle frame, though the content adapters that test
        // above -1 still inflate their right-side content for 0. Positive types get the right
        // frame and negative ones the left.
        if(itemType == 0){
            layoutId = R.layout.message_middle_frame;
        }else if(itemType > -1){
            /*右侧消息*/
            layoutId = R.layout.message_right_frame;
        }else{
            /*左侧消息*/
            layoutId = R.layout.message_left_frame;
        }

        // The content view is built before the frame. Both are inflated without attaching, so the
        // content view has no parent and can be added to the bubble.
        ContentViewHolder contentHolder = createContentView(inflater, parent, itemType);
        return new MessageViewHolder(activity, inflater.inflate(layoutId, parent, false), contentHolder);
    }

    /**
     * Holds one row: the frame view, a helper per shared part found in that frame, and the
     * subclass's content holder nested in the bubble.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ChatAvatarHelper avatarHelper;
        private ChatNameHelper nameHelper;
        private ChatStatusHelper statusHelper;
        private ChatReadHelper readHelper;
        private ChatFooterHelper footerHelper;
        private ChatMsgBubbleView bubbleView;
        private View itemLayout;
        private ContentViewHolder contentHolder;

        MessageViewHolder(Activity activity, View itemView, ContentViewHolder contentHolder) {
            super(itemView);

            /*所有消息类型都需要用到*/
            this.itemView = itemView;
            statusHelper = new ChatStatusHelper(activity, itemView);
            avatarHelper = new ChatAvatarHelper(activity, itemView);
            nameHelper = new ChatNameHelper(activity, itemView);
            readHelper = new ChatReadHelper(activity, itemView);
            footerHelper = new ChatFooterHelper(itemView);

            // The frame must contain message_content as a ChatMsgBubbleView and an item_layout
            // view. The content view is then added into the bubble, and Android refuses a child
            // that already has a parent.
            bubbleView = (ChatMsgBubbleView) itemView.findViewById(R.id.message_content);
            itemLayout = itemView.findViewById(R.id.item_layout);

            /*所有消息类型都需要用到*/
            bubbleView.addView(contentHolder.itemView);
            this.contentHolder = contentHolder;
        }
    }

    /**
     * 绑定数据源
     * @param chatParams 页面数据模型
     */
    protected void bindItem(@NonNull final MessageViewHolder holder, @NonNull RecMessageItem originItem, ChatParams chatParams) {
        // Middle items skip avatar, name and status; read state and footer are bound for all
        // items.
        if (!originItem.isMiddle) {
            holder.avatarHelper.bind(originItem, chatParams);
            holder.nameHelper.bind(originItem, chatParams);
            holder.statusHelper.bind(originItem, chatParams);
        }

        // One less than getPosition(holder); this value, not getPosition itself, is what
        // subclasses receive as position.
        int position = getPosition(holder) - 1;
        // The item before this one is fetched with position - 1, for example 4 when position is 5.
        // showTime is the negation of the read helper's boolean result.
        boolean showTime = !holder.readHelper.bind(originItem, getAdapter().getItem(position - 1),
                chatParams, position, getAdapter().getItemCount());
        // The time gap is removed only for the item at position 0, and only when showTime is true.
        adjustMargins(showTime && position == 0, holder.itemLayout);
        holder.footerHelper.bindFooter(originItem, chatParams);

        // Type 9 items stop here: their content is never bound and no click, long-click or blink
        // is set up.
        if (originItem.msgType == 9) {
            return;
        }

        // selectMode is forwarded so the bubble knows whether rows are being picked for merging.
        holder.bubbleView.setIsMergeMode(chatParams.selectMode);
        // The cast is unchecked because of generics. A mismatched item fails with
        // ClassCastException only when the subclass's bindContent is entered.
        Content item = (Content) originItem;
        bindContent((SubViewHolder) holder.contentHolder, item, chatParams, position);
        // The tag carries the bound item for the click listener and for blinkMessage, which reads
        // it back later.
        holder.bubbleView.setTag(originItem);
        holder.bubbleView.setOnClickListener(chatParams.clickListener);
        // Long-click is attached to both the content view and the bubble, and only for types other
        // than 14 and 0 that MsgConstants.isKnownType accepts, when a listener exists. Otherwise
        // any listener set by an earlier bind of a recycled holder stays.
        if (originItem.msgType != 14 && originItem.msgType != 0 && MsgConstants.isKnownType(originItem.msgType) && chatParams.longClickListener != null) {
            holder.contentHolder.itemView.setTag(originItem);
            holder.bubbleView.setTag(originItem);
            holder.contentHolder.itemView.setOnLongClickListener(chatParams.longClickListener);
            holder.bubbleView.setOnLongClickListener(chatParams.longClickListener);
        }

        // Called after the tag is set, because blinkMessage returns at once when the bubble has no
        // tag.
        blinkMessage(holder, chatParams);
    }

    private void blinkMessage(final MessageViewHolder holder, final ChatParams params) {
        // No tag means no item to compare, so nothing is posted.
        if (holder.bubbleView.getTag() == null) {
            return;
        }

        // Posting defers the check until after the current layout pass. The tag is read again when
        // it runs, so a holder rebound in between is judged by its newer item.
        holder.bubbleView.post(new Runnable() {
            @Override
            public void run() {
                // Blinks only when chatName equals this item's msgId and the type is not 14, not 0
                // and not excluded by MsgConstants.isBlinkExcluded.
                RecMessageItem blinkTag = (RecMessageItem) holder.bubbleView.getTag();
                if (params == null
                        || blinkTag == null
                        || !TextUtils.equals(params.chatName, blinkTag.msgId)
                        || blinkTag.msgType == 14
                        || blinkTag.msgType == 0
                        || MsgConstants.isBlinkExcluded(blinkTag.msgType)) {
                    return;
                }

                // The row must lie within the inclusive range between msgCount and unreadCount, in
                // either order. For example, msgCount 40 and unreadCount 25 allow positions 25 to
                // 40.
                int maxPos = Math.max(params.msgCount, params.unreadCount);
                int minPos = Math.min(params.msgCount, params.unreadCount);
                int currentPos = getPosition(holder);
                if (currentPos > maxPos
                        || currentPos < minPos) {
                    return;
                }

                /*定位后消息处理*/
                params.chatName = null;
                // With chatName already reset, later binds of the same message fail the match and
                // do not blink again. Clearing any running animation lets this one start fresh.
                holder.bubbleView.clearAnimation();
                // Fades from full to 30 percent opacity over 300 ms. Five repeats in reverse mode
                // give six passes, about 1.8 seconds, and the last pass runs back to full opacity.
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
                animation.setRepeatCount(5);
                animation.setDuration(300);
                animation.setRepeatMode(Animation.REVERSE);
                holder.bubbleView.startAnimation(animation);
            }
        });
    }

    /**
     * item_layout's params must be LinearLayout.LayoutParams, meaning its parent is a
     * LinearLayout, or the cast throws. Left, right and bottom margins are always kept.
     */
    private void adjustMargins(boolean showTime, View layout) {
        LinearLayout.LayoutParams lp;
        if (!showTime) {
            lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Without the time gap, the top margin is set to the current bottom margin, so a
            // bottom margin of 8 makes the top 8 as well.
            lp.setMargins(lp.leftMargin, lp.bottomMargin, lp.rightMargin, lp.bottomMargin);
        } else {
            lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // When the time is shown at position 0, the top margin becomes 0.
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);
        }

        layout.setLayoutParams(lp);
    }

    /**
     * Receives the item already cast to Content and the position bindItem computed, one less than
     * getPosition(holder). It is not called for type 9 items.
     */
    protected abstract void bindContent(@NonNull SubViewHolder holder, @NonNull Content item, ChatParams chatParams, final int position);

}
