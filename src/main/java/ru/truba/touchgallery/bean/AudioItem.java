/*
 * Media item whose type code is 2; it adds nothing else to MediaItem.
 */
package ru.truba.touchgallery.bean;

public class AudioItem extends MediaItem {
	public AudioItem() {
	}

	@Override
	public int getMediaType() {
		return 2;
	}
}
