/*
 * Holds one message row for a conversation view, filled from a Comment by Comment.convertToSession
 * or set field by field. The defaults describe a text-only, unread message from the current user
 * in state 4 with no location.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.Serializable;
import java.util.ArrayList;

import ru.truba.touchgallery.bean.Picture;

public class CommonSession implements Serializable {

	private static final long serialVersionUID = -3500705925460638042L;

	public static enum MessageType {
		ME, OTHER, SYSTEM, TIME;
	}

	public static enum MessageSign {
		PLAYING, NORMAL;
	}

	public String mServiceID;
	public String mId;
	public String mThreadID;
	public long mCreate;
	public MessageType mType = MessageType.ME;
	public User mUser;
	public String mText;
	public double mLat = -1;
	public double mLon = -1;
	public PersonDetail personDetail;
	/**
	 * Uses the same bit flags as Comment.type, so 1 means plain text.
	 */
	public int mAttachmentType = 1;
	public ArrayList<Picture> mPhotos;
	public ArrayList<Attachment> mAttachments;
	public String mFeatureName;
	public MessageSign mSign = MessageSign.NORMAL;
	public String mTargetClassName;

	public boolean mUnread = true;

	/**
	 * Comment.convertToSession sets this to 3 or 4, depending on whether it accepts the server id.
	 */
	public int mMsgState = 4;

	public CommonSession() {
	}

	public String getFeatureName() {
		return mFeatureName;
	}

	public String getID() {
		return mId;
	}

	public double getLat() {
		return mLat;
	}

	public double getLon() {
		return mLon;
	}

	public int getMsgState() {
		return mMsgState;
	}

	public String getServiceID() {
		return mServiceID;
	}

	public String getTargetClassName() {
		return mTargetClassName;
	}

	public String getText() {
		return mText;
	}

	public MessageType getType() {
		return mType;
	}
}
