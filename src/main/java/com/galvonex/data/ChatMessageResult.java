/*
 * Public-field holder for a chat message query result: two message lists, which start empty rather
 * than null, plus a group id, a count and flags.
 */
package com.galvonex.data;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.LinkedList;
import java.util.List;

public class ChatMessageResult {
    public List<RecMessageItem> messageList=new LinkedList<>();
    public String groupId;
    public boolean isAllEventMsg;
    public int count;

    public List<RecMessageItem> msgs=new LinkedList<RecMessageItem>();
    public String requestMsgId;
    public boolean hasMore;
}
