/*
 * Multi-item variant of ImageTextMsgEntity with no behaviour of its own: it only passes the item
 * to the parent constructor, which copies and parses it.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;

/**
 * 多条图文消息
 *
 */
public class MultiImageTextMsgEntitiy extends ImageTextMsgEntity implements Serializable {

    private static final long serialVersionUID = 2969394423671399531L;

    public MultiImageTextMsgEntitiy(RecMessageItem item) {
        super(item);
    }
}
