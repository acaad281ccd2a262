/*
 * Holds one person record for a secret group sync; fromJson fills it by Gson, and toCotentValues
 * writes it out as database values.
 */
package com.galvonex.contact.domain;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.galvonex.request.IProguardKeeper;

/**
 * 绝密群人员信息
 *
 */
public class SecretSynPersons extends JsonEntity implements IProguardKeeper {
	public String jobTitle;// 职务
	public String name;// 姓名
	public String oid;// 部门id
	public String orgName;// 部门名称
	public String personId;// 人员id
	public String defaultPhone;// 默认号码
	public String photoUrl;// 头像
	public int status;// 激活状态
	public String updateTime;// 同步时间
	public String pinyin;// 拼音全称
	public String sortLetter;
	
	// 排序字段
	public String sortLetterSort;

	/**
	 * Plain Gson reflection: missing keys leave fields null or 0, and sortLetter and
	 * sortLetterSort hold only what the JSON supplies.
	 */
	public static SecretSynPersons fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, SecretSynPersons.class);
	}

	private String trim(String content) {
		if (content == null) {
			return null;
		}
		return content.trim();
	}

	public ContentValues toCotentValues(boolean update) {
		ContentValues values = new ContentValues();
		values.put("jobTitle", jobTitle);
		values.put("name", name);
		values.put("oid", oid);
		// orgName goes to the department column, so the column and field names differ here.
		values.put("department", orgName);
		values.put("personId", personId);
		values.put("defaultPhone", defaultPhone);
		values.put("photoUrl", photoUrl);
		values.put("status", status);
		values.put("updateTime", updateTime);
		values.put("pinyin", pinyin);
		values.put("sortLetter", sortLetter);
		values.put("sortLetterSort", sortLetterSort);
		return values;
	}
}
