/*
 * Parses a list of check-in records. The String constructor checks the success flag and "data"
 * object as Sign does and throws WeiboException on failure. The JSONObject constructor instead
 * returns quietly, leaving the list empty. constructJson reads "time" into a Date and builds each
 * element of "signs" with Sign's non-envelope constructor.
 */
package com.galvonex.checkin.domain;

import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignList implements IProguardKeeper, Serializable {

	private static final long serialVersionUID = 1725634431264945193L;

	/**
	 * Starts as an empty list, so a failed or empty parse still gives a non-null list with count
	 * 0.
	 */
	public List<Sign> signs = new ArrayList<Sign>();
	
	public int count;
	public Date time;
	
	public SignList(){
		
	}
	
	public SignList(String json) throws WeiboException {
		try {
			JSONObject jsonObject; 
			
			jsonObject = new JSONObject(json);
			
			if(!jsonObject.optBoolean("success")){
				String error = jsonObject.optString("errorMessage");
				int errorCode = jsonObject.optInt("errorCode");
				
				WeiboException we = new WeiboException(error,errorCode);
				throw we;
			}
			
			if(jsonObject.optJSONObject("data") == null){
				throw new WeiboException("json is "+json);
			}
			constructJson(jsonObject.optJSONObject("data"));
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage()+":"+json,e);
		}
	}


	/**
	 * jsonObject must be non-null, since it is dereferenced immediately.
	 */
	public SignList(JSONObject jsonObject) {
		if(!jsonObject.optBoolean("success")){
			jsonObject.optString("errorMessage");
			jsonObject.optInt("errorCode");
			return;
		}
		if(jsonObject.optJSONObject("data") != null){
			constructJson(jsonObject.optJSONObject("data"));
		}
	}

	private void constructJson(JSONObject json) {
		// A missing "time" gives optLong's 0, which becomes the epoch Date.
		time = new Date(json.optLong("time"));

		JSONArray signArray = json.optJSONArray("signs");
		if (signArray != null && signArray.length() > 0) {
			for (int i = 0; i < signArray.length(); i++) {
				// Records whose featureName is empty are dropped, and count reflects the filtered
				// size. For example, 5 elements with 2 lacking "featurename" give count 3.
				Sign sign = new Sign(signArray.optJSONObject(i), false);
				if(StringUtils2.isNotEmpty(sign.featureName)){
					signs.add(sign);
				}
			}
		}

		count = signs.size();
	}
}
