/*
 * Mutable wrapper for one Group reference, set through the constructor or the public field.
 */
package com.melvenix.android.data;

import com.dornemex.eas.eclite.model.Group;

public class GroupHolder {
	public GroupHolder(){};

	public GroupHolder(Group group) {
		this.group = group;
	}

	public Group group;
}
