/*
 * Describes a file attached to a post, which can be shown from a local original URL, fetched by
 * file id from the file server, or fetched by id from the post server. It carries URLs for the
 * original, thumbnail and medium sizes, plus size, rotation, kind, content type and a download
 * tag, all set and read through plain accessors.
 */
package com.melvenix.android.domain;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

// 可以从微博服务器 或者是  文件服务器获取的文件
public class StatusAttachment implements IProguardKeeper, Serializable {

	private static final long serialVersionUID = 624248898628709097L;
	
	// 如果本地存在 直接显示 本地的文件
	protected String  mOriginalUrl;
	protected String mFileId;  // 文件ID 有这个就可以从文件服务器获取
	protected String mID;  // 在微博服务器的ID 有这个就可以从微博的服务器获取
	protected String mServiceID;  // ID的获取标识
	
	protected String mThumbUrl;
	/**
	 * Stays UNKNOWN until setType is called; neither constructor sets it.
	 */
	private AttachmentType mType = AttachmentType.UNKNOWN;
	protected Object mTag;  // 下载的Tag
	/**
	 * Public and without accessors, unlike the other fields.
	 */
	public String mContentType;
	protected String mBmiddleUrl;
	protected long mSize;
	protected int mRotateDegree;
	public enum AttachmentType {
		IMAGE,
		VIDEO,
		FILE,
		VOICE,
		UNKNOWN
	}
	
	public StatusAttachment(){};
	/**
	 * Sets only the original URL; every other field keeps its default.
	 */
	public StatusAttachment(String url) {
		mOriginalUrl = url;
	}

	public String getFileId() {
		return mFileId;
	}

	public void setFileId(String mAttachmentId) {
		this.mFileId = mAttachmentId;
	}

	public String getID() {
		return mID;
	}

	public void setID(String mID) {
		this.mID = mID;
	}

	public String getOriginalUrl() {
		return mOriginalUrl;
	}

	public void setOriginalUrl(String url) {
		this.mOriginalUrl = url;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		this.mSize = size;
	}

	public int getRotateDegree() {
		return mRotateDegree;
	}

	public void setRotateDegree(int mRotateDegree) {
		this.mRotateDegree = mRotateDegree;
	}

	public String getServiceID() {
		return mServiceID;
	}

	public void setServiceID(String mServiceID) {
		this.mServiceID = mServiceID;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String mThumbUrl) {
		this.mThumbUrl = mThumbUrl;
	}


	public AttachmentType getType() {
		return mType;
	}

	public void setType(AttachmentType mType) {
		this.mType = mType;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public String getmBmiddleUrl() {
		return mBmiddleUrl;
	}

	public void setmBmiddleUrl(String mBmiddleUrl) {
		this.mBmiddleUrl = mBmiddleUrl;
	}
}
