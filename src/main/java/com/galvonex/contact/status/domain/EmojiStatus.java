/*
 * Mutable holder that pairs an integer index with an emoji string, with only plain getters and
 * setters.
 */
package com.galvonex.contact.status.domain;

public class EmojiStatus {
	private int index;
	private String emoji;
	public int getIndex() {
		return index;
	}
	public String getEmoji() {
		return emoji;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setEmoji(String emoji) {
		this.emoji = emoji;
	}
}
