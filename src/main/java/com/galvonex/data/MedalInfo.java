/*
 * Reads a medal's name, level and logo URL from a JSON object.
 */
package com.galvonex.data;

import org.json.JSONObject;

public class MedalInfo
{
	private String name;
	
	private String level;
	
	private String url;
	
	/**
	 * The values come from keys medalName, level and logo; a null object leaves all three null.
	 */
	public MedalInfo(JSONObject obj){
		if(obj == null){
			return ;
		}
		this.name = obj.optString("medalName");
		this.level = obj.optString("level");
		this.url = obj.optString("logo");
	}

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
	
	
}
