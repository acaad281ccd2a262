/*
 * Holds one key–value pair scoped by app id, together with the stored value length.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

public class HybridStorageDBEntity implements Serializable {
	public String mAppId;
	public String mKey;
	public String mValue;
	public int mValueLength;

	public HybridStorageDBEntity() {
	}

}
