/*
 * Holds one app configuration entry read from a JSON object: icon, name, URL, app id and URL
 * parameter, each exposed through a read-only getter.
 */
package com.galvonex.data;

import org.json.JSONObject;

public class AppConfigInfo
{
	private String icon;
	
    private String name;
    
    private String url;
    
    private String appid;
    
    private String urlParam;
    
    /**
     * A null object leaves every field null; otherwise a missing key gives an empty string, and
     * the id comes from key "appId".
     */
    public AppConfigInfo(JSONObject obj){
    	if(obj != null){
	    	this.icon = obj.optString("icon");
	    	this.name = obj.optString("name");
	    	this.url = obj.optString("url");
	    	this.appid = obj.optString("appId");
	    	this.urlParam=obj.optString("urlParam");
    	}
    }

	public String getAppid() {
		return appid;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
	
	public String getUrlParam() {
		return urlParam;
	}
}
