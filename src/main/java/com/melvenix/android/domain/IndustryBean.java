/*
 * Builds industry id–name pairs from org.json data. optString gives "" for a missing key.
 */
package com.melvenix.android.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryBean  implements Serializable{
	public  IndustryBean(JSONObject json){
		if(json !=  null){
			id = json.optString("id");
			name = json.optString("name");
		}
	}
	public String id;
	public String name;
	
	/**
	 * Returns null, not an empty list, for a null or empty array. An entry that is not an object
	 * yields a bean whose id and name stay null.
	 */
	public static List<IndustryBean> getIndustryBeanList(JSONArray array){
		List<IndustryBean>  beans = null;
		if(array != null && array.length() > 0){
			beans = new ArrayList<IndustryBean>();
			for(int i = 0 ; i < array.length() ; i ++){
				beans.add(new IndustryBean(array.optJSONObject(i)));
			}
		}
		return beans;
	}
}
