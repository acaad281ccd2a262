/*
 * Holds a contact's remark name, company and job title, read from a JSON object by `parse`.
 */
package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class RemarkBean implements Serializable{

	public String name;
	/**
	 * 公司网络名称
	 */
	public String companyName;
	/**
	 * 职位
	 */
	public String jobTitle;
	
	public static RemarkBean parse(JSONObject jsonObject){
		RemarkBean bean = null;
		try {
			bean = new RemarkBean();
			bean.name=BaseJsonResponse.getString(jsonObject,"name");
			bean.companyName=BaseJsonResponse.getString(jsonObject,"companyName");
			bean.jobTitle=BaseJsonResponse.getString(jsonObject,"jobTitle");
			
			return bean;
		} catch (Exception e) {
			return bean;
		}
	}
}
