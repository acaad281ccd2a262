/*
 * Event carrying one outgoing message item with value equality on that item: equals, hashCode and
 * toString all read it through getMessageItem.
 */
package com.melvenix.android.event.share;

import com.dornemex.eas.eclite.model.SendMessageItem;

public class ShareMsgEvent {
    private SendMessageItem messageItem;

    public ShareMsgEvent() {
    }

    public void setMessageItem(SendMessageItem messageItem) {
        this.messageItem = messageItem;
    }

    /**
     * equals also asks the other object's canEqual, so a subclass that narrows canEqual is never
     * equal to a plain ShareMsgEvent, keeping equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ShareMsgEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ShareMsgEvent)) return false;
        final ShareMsgEvent other = (ShareMsgEvent) o;
        if (!other.canEqual((Object) this)) return false;
        // Two events are equal when both items are null or the items are equal by their own
        // equals.
        final Object this$messageItem = this.getMessageItem();
        final Object other$messageItem = other.getMessageItem();
        if (this$messageItem == null ? other$messageItem != null : !this$messageItem.equals(other$messageItem))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $messageItem = this.getMessageItem();
        // A null item gives 1*59+43 = 102; otherwise 59 plus the item's hash, so equal events
        // always hash alike.
        result = result * PRIME + ($messageItem == null ? 43 : $messageItem.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ShareMsgEvent(messageItem=" + this.getMessageItem() + ")";
    }

    public SendMessageItem getMessageItem() {
        return this.messageItem;
    }
}
