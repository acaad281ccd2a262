/*
 * Builds a menu tree from org.json data. parse reads the scalar fields of a node and then calls
 * itself on each element of the optional "sub" array. The result is a tree of XtMenu nodes that
 * can be serialized, with simple getters and setters for each field.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.dornemex.eas.eclite.model.json.JsonFieldUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜单对象
 */
public class XtMenu implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String name ;
	private String id ;
	private String type ;
	private String key ;
	private String url ;
	
	private String android;
	private String appid;
	

	/**
	 * Starts as an empty list, so a node parsed without "sub" returns an empty list from getSub.
	 * It can still become null if setSub(null) is called.
	 */
	private List<XtMenu> sub = new ArrayList<XtMenu>() ;

	/**解析*/
	public static XtMenu parse(JSONObject json) throws Exception {
		XtMenu xtMenu = new XtMenu() ;
		xtMenu.id = JsonFieldUtils.getString(json, "id") ;
		xtMenu.type = JsonFieldUtils.getString(json, "type") ;
		xtMenu.key = JsonFieldUtils.getString(json, "key") ;
		xtMenu.name = JsonFieldUtils.getString(json, "name") ;
		xtMenu.android = JsonFieldUtils.getString(json, "android") ;
		xtMenu.appid = JsonFieldUtils.getString(json, "appid") ;
		xtMenu.url = JsonFieldUtils.getString(json, "url") ;
		
		// A missing or JSON-null "sub" leaves the list empty. Each element of the array must be an
		// object; if it is not, getJSONObject throws and the whole parse fails.
		if(json.has("sub") && !json.isNull("sub")) {
			JSONArray array = json.getJSONArray("sub") ;
			for(int i = 0 ; i < array.length() ; i++ ) {
				JSONObject sub = array.getJSONObject(i) ;
				// This recursion has no depth limit, so nesting depth follows the input. For
				// example, a node with two children, one of which has its own child, yields a
				// three-node tree under this node.
				xtMenu.sub.add(parse(sub)) ;
			}
		}
		return xtMenu;
	}
	
	public String getAndroid() {
		return android;
	}

	public String getAppid() {
		return appid;
	}



	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
	public List<XtMenu> getSub() {
		return sub;
	}

	public String getType() {
		return type;
	}

	
	public String getUrl() {
        return url;
    }

    public void setAndroid(String android) {
		this.android = android;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setSub(List<XtMenu> sub) {
		this.sub = sub;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public void setUrl(String url) {
        this.url = url;
    }
}
