/*
 * Holds one button's title, event, url and appid, filled from a JSON object by parse(); it is
 * Serializable with a fixed version id.
 */
package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Model按钮
 */
public class ModelButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String event;
	private String url;
	private String appid;

	public String getAppid() {
        return appid;
    }

    public String getEvent() {
		return event;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setEvent(String event) {
		this.event = event;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 解析json对象
	 */
	public static ModelButton parse(JSONObject json) throws Exception {
		// Each of the four keys is read through BaseJsonResponse.getString. Any exception from
		// those reads reaches the caller, since parse declares throws Exception.
		ModelButton m = new ModelButton();
		m.setTitle(BaseJsonResponse.getString(json, "title"));
		m.setEvent(BaseJsonResponse.getString(json, "event"));
		m.setUrl(BaseJsonResponse.getString(json, "url"));
		m.setAppid(BaseJsonResponse.getString(json,"appid"));
		return m;
	}

}
