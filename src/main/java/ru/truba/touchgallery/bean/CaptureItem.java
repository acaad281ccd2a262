/*
 * Media item with type code -1 whose display date is always null.
 */
package ru.truba.touchgallery.bean;

public class CaptureItem extends MediaItem {
	@Override
	public int getMediaType() {
		return -1;
	}

	@Override
	public String getDisplayDateModify() {
		return null;
	}
}
