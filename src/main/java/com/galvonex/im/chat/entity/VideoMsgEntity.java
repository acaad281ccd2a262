/*
 * A FileMsgEntity whose constructor calls parseParam again after the parent's; the override just
 * delegates upward.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

public class VideoMsgEntity extends FileMsgEntity {

	public VideoMsgEntity(RecMessageItem recMessageItem) {
		super(recMessageItem);
		this.parseParam();
	}

	@Override
	public void parseParam() {
		super.parseParam();
	}

}
