/*
 * A TextMsgEntity subtype adding nothing; both constructors defer to the parent.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

public class YZJCallMsgEntity extends TextMsgEntity {

	public YZJCallMsgEntity(){		
	}
	
	public YZJCallMsgEntity(RecMessageItem recMessageItem) {
		super(recMessageItem);
	}
}
