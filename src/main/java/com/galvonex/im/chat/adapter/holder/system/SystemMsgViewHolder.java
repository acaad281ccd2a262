package com.galvonex.im.chat.adapter.holder.system;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.base.ContentViewHolder;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.listener.SystemMsgClickHandler.SystemMsgListener;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.link.ActionLink;
import com.galvonex.im.chat.entity.link.KeywordLink;
import com.zennonia.yzj.R;

/**
 * A system message in the middle of the chat; when it carries a link (its page, a keyword or a
 * button) a tap opens the first one.
 */
public class SystemMsgViewHolder extends ContentViewHolder {

    private final TextView text;
    private final SystemMsgListener listener;

    public SystemMsgViewHolder(Activity activity, View itemView, SystemMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.text = (TextView) itemView.findViewById(R.id.im_text);
    }

    static String linkOf(SystemMsgEntity item) {
        if (!TextUtils.isEmpty(item.webpageUrl)) return item.webpageUrl;
        if (item.sysKeywords != null) {
            for (KeywordLink link : item.sysKeywords) {
                if (link != null && !TextUtils.isEmpty(link.uri)) return link.uri;
            }
        }
        if (item.sysButtons != null) {
            for (ActionLink link : item.sysButtons) {
                if (link != null && !TextUtils.isEmpty(link.uri)) return link.uri;
            }
        }
        return null;
    }

    public void bind(final SystemMsgEntity item, int position, ChatParams chatParams) {
        text.setText(item.content != null ? item.content : "");
        final String link = linkOf(item);
        if (link == null) {
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLinkClick(link, item);
            }
        });
    }
}
