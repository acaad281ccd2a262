/*
 * Parses trusted-device entries from JSON into user, device, OS and brand fields, and builds a
 * list from a JSON array, skipping elements that are not JSON objects.
 */
package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrustedDevice {
	/** 用户Id */
	public String userId;
	
	/** 设备Id */
	public String deviceId;
	
	/** 设备名称 */
	public String deviceName;
	
	/** 设备OS版本号 */
	public String deviceOSVersion;
	
	/** 设备品牌 */
	public String deviceBrand;
	
	/** 设备OS名称 */
	public String deviceOS;
	
	/** 设备标识 */
	public String deviceIdentifier;

	

	public TrustedDevice (JSONObject obj){
		if(obj != null){
			// The user id is read from the lowercase "userid" key, unlike the camel-case keys of
			// the other fields.
			this.userId = obj.optString("userid");
			this.deviceId = obj.optString("deviceId");
			this.deviceName= obj.optString("deviceName");
			this.deviceOSVersion=obj.optString("deviceOSVersion");
			this.deviceBrand=obj.optString("deviceBrand");
			this.deviceOS=obj.optString("deviceOS");
			this.deviceIdentifier=obj.optString("deviceIdentifier");
		}
	}
	
	
	/**
	 * Returns null for a null or empty array. For a present object, optString gives an empty
	 * string rather than null when a key is missing, so userId is null only when the element was
	 * not a JSON object. The check therefore drops exactly those elements.
	 */
	public static List<TrustedDevice> getTrustDevices ( JSONArray jar){
		if (jar != null && jar.length() > 0) {

			List<TrustedDevice> mList = new ArrayList<TrustedDevice>();
			for (int i = 0; i < jar.length(); i++) {
				TrustedDevice mTrustedDevice = new TrustedDevice (jar.optJSONObject(i));
				if(mTrustedDevice.userId != null){
					mList.add(mTrustedDevice);
				}
			}
		
			return mList;
		}
	
		return null;
	}
}
