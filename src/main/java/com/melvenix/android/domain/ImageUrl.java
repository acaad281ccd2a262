/*
 * An attachment whose type is fixed to IMAGE when it is built.
 */
package com.melvenix.android.domain;

import ru.truba.touchgallery.bean.MediaItem;

public class ImageUrl extends StatusAttachment {

	private static final long serialVersionUID = 4163582896766657368L;
	
	private MediaItem mMediaItem;
	
	public ImageUrl(String url) {
		super(url);
		this.setType(AttachmentType.IMAGE);
	}
	
	/**
	 * Two instances are equal when both hold the same non-null original URL, whatever their
	 * thumbnails or media items.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || mOriginalUrl == null) {
			return false;
		} else if (this == o) {
			return true;
		} else if (o instanceof ImageUrl && mOriginalUrl.equals(((ImageUrl)o).mOriginalUrl)) {
			return true;
		} 
		return false;
	}
	
	@Override
	public String getThumbUrl() {
		if (mThumbUrl == null) {
			return mOriginalUrl;
		} else {
			return mThumbUrl;
		}
	}
	
	public void setMediaItem(MediaItem mediaItem) {
		mMediaItem = mediaItem;
	}
}
