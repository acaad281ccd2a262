/*
 * Holds one media bucket's id, display details and an item count; count starts at 1 so creation
 * counts the first item, each add adds one, and equals compares only bucketId.
 */
package com.melvenix.android.domain.media;

public class MediaBucket {
	public String bucketDisplayName;
	public long bucketId;
	public int count = 1;
	public int mediaType;
	public String data;
	public String galleryPath;
	public int degree;

	public MediaBucket(long bucketId) {
		this.bucketId = bucketId;
	}

	public MediaBucket() {
	}

	public void add() {
		this.count += 1;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if ((o instanceof MediaBucket)) {
			return ((MediaBucket) o).bucketId == this.bucketId;
		}
		return false;
	}
}
