/*
 * Opens a tapped red packet through RedPacketOpener, passing the packet's group, sender and ids. A
 * redType of 2 goes to the packet's detail screen, and every other type goes to the open flow.
 */
package com.galvonex.im.chat.adapter.handler;

import android.app.Activity;
import android.view.View;

import com.galvonex.im.chat.entity.JrmfRpMsgEntity;
import com.galvonex.redpacket.RedPacketOpener;

public class RedPacketClickHandler implements ChatHost.JrmfRpListener<View, JrmfRpMsgEntity> {

    private ChatHost host;

    public RedPacketClickHandler(ChatHost host) {
        this.host = host;
    }


    @Override
    public void onClick(View view, JrmfRpMsgEntity item) {
        if (item.redType == 2) {
            RedPacketOpener opener = new RedPacketOpener();
            // The view's context must be an Activity, or this cast throws ClassCastException.
            opener.openRedPacketDetail((Activity) view.getContext(), item.groupId, item.rpSenderOpenId, item.fromUserId, item.redId, item.redType);
        } else {
            RedPacketOpener opener = new RedPacketOpener();
            opener.openRedPacket((Activity) view.getContext(), item.groupId, item.rpSenderOpenId, item.fromUserId, item.redId, item.redType);
        }
    }

}
