package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler.ReplyMsgListener;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.helper.LinkTextParser;
import com.melvenix.android.util.EmojiHelper;
import com.zennonia.yzj.R;

/**
 * A text message: its text (link markup shown as plain text, smileys as their pictures) and, for a reply, the quoted part,
 * which jumps to the replied message when tapped.
 */
public class TextViewHolder extends ContentViewHolder {

    private static final String EMOJI_REGEX = "\\[\\S*?\\]";

    protected final Activity activity;
    protected final ReplyMsgListener listener;
    protected final TextView text;
    protected final TextView reply;

    public TextViewHolder(Activity activity, View itemView, ReplyMsgListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.reply = (TextView) itemView.findViewById(R.id.im_reply);
    }

    public void bind(final TextMsgEntity item, ChatParams chatParams) {
        String content = item.getMsgContentForShowing();
        text.setText(EmojiHelper.toEmojiSpannable(itemView.getContext(), LinkTextParser.stripLinkMarkup(content), EMOJI_REGEX));
        if (reply == null) return;
        if (item.isReplyMsg()) {
            reply.setVisibility(View.VISIBLE);
            reply.setText(TextUtils.isEmpty(item.replyPersonName) ? item.replySummary
                    : item.replyPersonName + ": " + item.replySummary);
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onReplyClick(item);
                }
            });
        } else {
            reply.setVisibility(View.GONE);
            reply.setOnClickListener(null);
        }
    }
}
