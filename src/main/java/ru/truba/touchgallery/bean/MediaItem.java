/*
 * Serializable base for media entries: subclasses supply a type code, and everything else is plain
 * state plus a tag map keyed by integers. Equality depends only on the data string, so two items
 * with equal data are equal whatever their other fields hold. When data is null, equals returns
 * false before the identity check runs, so such an item does not equal itself. Callers fill each
 * field through its setter, and the getters return those values unchanged.
 */
package ru.truba.touchgallery.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class MediaItem implements Serializable {
	private Map<Integer, Object> mTags = new HashMap<Integer, Object>();
	private String mDisplayName;
	private String mMimeType;
	private long mDuration;
	private long mId;
	private long mMiniThumbMagic;
	private long mSize;
	private int mOrientation;
	private long mDateModify;
	private String mData;
	private String mThumbnail;

	public boolean equals(Object o) {
		if (o == null || mData == null) {
			return false;
		}
		if (this == o) {
			return true;
		}
		if (o instanceof MediaItem
				&& mData.equals(((MediaItem) o).mData)) {
			return true;
		}
		return false;
	}


	public String getData() {
		return mData;
	}

	public long getDateModify() {
		return mDateModify;
	}

	/**
	 * Treats mDateModify as seconds, multiplying by 1000 to get milliseconds, then formats only
	 * year and month in the default time zone.
	 */
	public String getDisplayDateModify() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mDateModify * 1000);
		return sdf.format(calendar.getTime());
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public long getDuration() {
		return mDuration;
	}

	public long getId() {
		return mId;
	}

	public abstract int getMediaType();

	public String getMimeType() {
		return mMimeType;
	}

	public long getMiniThumbMagic() {
		return mMiniThumbMagic;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public long getSize() {
		return mSize;
	}

	/**
	 * The cast is unchecked, so a stored value of the wrong type fails with ClassCastException
	 * where the caller assigns it; a key that was never set yields null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getTag(int key) {
		return (T) mTags.get(key);
	}

	public String getThumbnail() {
		return mThumbnail;
	}


	public void setData(String data) {
		this.mData = data;
	}

	public void setDateModify(long time) {
		this.mDateModify = time;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public void setMimeType(String mimeType) {
		this.mMimeType = mimeType;
	}

	public void setMiniThumbMagic(long magic) {
		this.mMiniThumbMagic = magic;
	}

	public void setOrientation(int orientation) {
		this.mOrientation = orientation;
	}

	public void setSize(long size) {
		this.mSize = size;
	}

	/**
	 * Replaces any value already stored under the same key.
	 */
	public <T> void setTag(int key, T var) {
		this.mTags.put(key, var);
	}

	public void setThumbnail(String thumbnail) {
		this.mThumbnail = thumbnail;
	}
}
