/*
 * Holds a contact's name with arrays of phone numbers and email addresses, as a serializable
 * JsonEntity.
 */
package com.melvenix.android.domain;

import com.melvenix.android.data.JsonEntity;

import java.io.Serializable;

/**
 * 联系人
 */
public class ContactPerson extends JsonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	 
	public String name;
	public String[] phones;
	public String[] emails;
}
