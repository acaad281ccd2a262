/*
 * Holds one key field's name, the user list, a new-user flag, extra properties and its revision
 * entries, and renders those entries into one image on demand.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.RevisionEntity;

import java.util.List;
import java.util.Properties;

/**
 * 关键字段的描述类
 */
public class FieldEntity {
	/**关键字段名*/
	private String fieldName;
	/**所有用户名字集合*/
	private String userList;
	/**是否是新用户*/
	private boolean newUser = true;
	/**扩展属性*/
	private Properties properties;
	/**修订数据实体*/
	private List<RevisionEntity> revisionList;
	private Bitmap fieldBitmap;
	
	public FieldEntity(String fieldName, String userList,
			boolean newUser, List<RevisionEntity> revisionList, Properties properties) {
		super();
		this.fieldName = fieldName;
		this.userList = userList;
		this.newUser = newUser;
		this.properties = properties;
		this.revisionList = revisionList;
	}

	/**
	 * Renders again on every call through RevisionBitmapHelper and overwrites the cached bitmap,
	 * so a value set with setFieldBitmap lasts only until the next call; it returns null when the
	 * revision list is null or empty.
	 */
	public Bitmap getFieldBitmap() {
		fieldBitmap = RevisionBitmapHelper.getInstance().createRevisionBitmap(fieldName, revisionList);
		return fieldBitmap;
	}
	public String getFieldName() {
		return fieldName;
	}
	public Properties getProperties() {
		return properties;
	}
	public List<RevisionEntity> getRevisionList() {
		return revisionList;
	}
	public String getUserList() {
		return userList;
	}
	public boolean hasFieldBitmap(){
		return fieldBitmap == null;
	}
	public boolean isNewUser() {
		return newUser;
	}
	public void setFieldBitmap(Bitmap fieldBitmap) {
		this.fieldBitmap = fieldBitmap;
	}
}
