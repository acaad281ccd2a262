/*
 * Voice message subtype with recognised text; it adds nothing beyond the parent's copy-and-parse
 * constructor.
 */
package com.galvonex.im.chat.entity.voice;

import com.dornemex.eas.eclite.model.RecMessageItem;

public class VoiceMsgWithTextEntity extends VoiceMsgEntity {
    public VoiceMsgWithTextEntity(RecMessageItem recMessageItem) {
        super(recMessageItem);
    }
}
