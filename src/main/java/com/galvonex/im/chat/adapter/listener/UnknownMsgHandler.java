package com.galvonex.im.chat.adapter.listener;

import android.widget.Toast;

import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;
import com.zennonia.yzj.R;

/** A message of a type this version cannot show tells the user so when tapped. */
public class UnknownMsgHandler {

    public interface UnknownMsgListener {
        void onClick(UnKnowMsgEntitiy item);
    }

    private ChatHost host;

    public UnknownMsgHandler(ChatHost host) {
        this.host = host;
    }

    public UnknownMsgListener clickListener = new UnknownMsgListener() {
        @Override
        public void onClick(UnKnowMsgEntitiy item) {
            if (host.mActivity == null) return;
            Toast.makeText(host.mActivity, R.string.im_unknown_msg_tip, Toast.LENGTH_SHORT).show();
        }
    };
}
