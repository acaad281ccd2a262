/*
 * Media item with type code 1 that keeps its own thumbnail string, separate from the base class
 * field, plus a map of request headers.
 */
package ru.truba.touchgallery.bean;

import java.util.HashMap;
import java.util.Map;

public class ImageItem extends MediaItem {
	private Map<String, String> mHeaders = new HashMap<String, String>();
	private String mThumbnail;

	/**
	 * Adding a key that is already present replaces its earlier value.
	 */
	public void addHead(String key, String value) {
		this.mHeaders.put(key, value);
	}

	public Map<String, String> getHeaders() {
		return this.mHeaders;
	}

	@Override
	public String getThumbnail() {
		return mThumbnail;
	}

	@Override
	public void setThumbnail(String thumbnail) {
		mThumbnail = thumbnail;
	}

	@Override
	public int getMediaType() {
		return 1;
	}
}
