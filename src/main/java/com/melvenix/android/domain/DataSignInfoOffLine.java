/*
 * Describes one stored check-in record. saveDataSignInfoOffline builds it from the parameters of
 * an amend check-in request and stamps it with a new id, the current time and a formatted save
 * date. Gson turns it into JSON with toJson and back with fromJson or fromCursor, which reads the
 * "json" column of a database row. The getters and setters give plain access to the same public
 * fields.
 */
package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;
import com.galvonex.checkin.request.AmendCheckInRequest;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DataSignInfoOffLine extends JsonEntity implements IProguardKeeper,
		Serializable {
	public String id;
	/**
	 * ssid and bssid default to empty strings, and saveDataSignInfoOffline sets them to empty
	 * again.
	 */
	public String ssid = "";
	public String bssid = "";
	public int inCompany;
	public String remark;
	public String clockInType;
	public double latitude;// 纬度
	public double longtitude;// 经度
	public double org_longitude;// 原经度
	public double org_latitude;// 原纬度
	public String featureName;// 地址主文字
	public String featurenamedetail;// 地址副文字
	public String mInterfaceUrl;
	public String updateSignId;// 修改的ID
	/**
	 * Milliseconds taken from System.currentTimeMillis when saveDataSignInfoOffline builds the
	 * record.
	 */
	public long clockInTime;// 新加时间

	/**
	 * Starts as an empty list, so callers can add attachments without a null check.
	 */
	public ArrayList<StatusAttachment> attachment = new ArrayList<StatusAttachment>();

	public String managerOId = "";

	public String address;
	public String photoId;

	// 添加创建时间
	public String saveDate;

	/**
	 * Expects a column named "json" that holds text written by toJson; Gson maps the JSON by field
	 * name, so renaming fields here breaks rows already stored.
	 */
	public static DataSignInfoOffLine fromCursor(Cursor cursor) {
		Gson g = new Gson();
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return g.fromJson(json, DataSignInfoOffLine.class);
	}

	public static DataSignInfoOffLine fromJson(String json) {
		Gson g = new Gson();
		return g.fromJson(json, DataSignInfoOffLine.class);
	}

	/**
	 * 得到存储离线签到所需参数
	 * @param params
	 */
	public static DataSignInfoOffLine saveDataSignInfoOffline(
			AmendCheckInRequest.AmendCheckInParams params) {
		DataSignInfoOffLine signInfoOffLine = new DataSignInfoOffLine();
		signInfoOffLine.bssid = "";
		signInfoOffLine.ssid = "";
		
		// With null params only ssid, bssid, updateSignId, clockInTime, id and saveDate are set;
		// every other field keeps its default.
		if (params != null) {
			signInfoOffLine.clockInType = params.mClockInType;
			signInfoOffLine.featureName = StringUtils2.orDefault(params.mFeatureName,"");
			signInfoOffLine.featurenamedetail = StringUtils2.orDefault(params.mDetailAddress,"");
			// Each coordinate goes through its string form, with "0" as the fallback passed to
			// StringUtils2.orDefault, and back to double; e.g. 30.25 becomes "30.25" and then
			// 30.25 again.
			signInfoOffLine.latitude = Double.valueOf(StringUtils2.orDefault(String.valueOf(params.mLat),"0"));
			signInfoOffLine.longtitude = Double.valueOf(StringUtils2.orDefault(String.valueOf(params.mLon),"0"));
			signInfoOffLine.org_latitude =Double.valueOf(StringUtils2.orDefault(String.valueOf(params.mOrgLat),"0"));
			signInfoOffLine.org_longitude =Double.valueOf(StringUtils2.orDefault(String.valueOf(params.mOrgLon),"0"));
			signInfoOffLine.inCompany = params.mIncompany;
			signInfoOffLine.remark = params.mRemark;
			// address and photoId are null in every record built here.
			signInfoOffLine.address = null;
			signInfoOffLine.photoId = null;
			signInfoOffLine.managerOId =StringUtils2.orDefault(params.mManagerId,"");
			signInfoOffLine.mInterfaceUrl = params.mInterfaceUrl;
			signInfoOffLine.updateSignId = StringUtils2.orDefault(params.mSignId,"");
		}
		
		// A null updateSignId, as happens with null params, becomes the literal text "null", so
		// the field is never null in the stored JSON.
		if (signInfoOffLine.updateSignId == null) {
			signInfoOffLine.updateSignId = "null";
		}

		signInfoOffLine.clockInTime = System.currentTimeMillis();//得到当前时间
		// A fresh UUID from ContextUtils identifies each stored record.
		signInfoOffLine.id = ContextUtils.getUUID();//生成uuid
		// 统一时间格式
		signInfoOffLine.saveDate = DateFormatter.format(new  Date(), DateFormatter.DATE_PATTERN);
		return signInfoOffLine;
	}

	public static String toJson(DataSignInfoOffLine signInfoOffLine) {
		Gson g = new Gson();
		return g.toJson(signInfoOffLine);
	}

	public int getInCompany() {
		return inCompany;
	}

	public void setInCompany(int inCompany) {
		this.inCompany = inCompany;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getClockInType() {
		return clockInType;
	}

	public void setClockInType(String clockInType) {
		this.clockInType = clockInType;
	}

	public double getOrg_latitude() {
		return org_latitude;
	}

	public void setOrg_latitude(double org_latitude) {
		this.org_latitude = org_latitude;
	}
	
	/**
	 * The long overloads widen the value to double, e.g. setOrg_latitude(30L) stores 30.0; Java
	 * picks these overloads for int or long arguments.
	 */
	public void setOrg_latitude(long org_latitude) {
		this.org_latitude = org_latitude;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setLatitude(long latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
	
	public void setLongtitude(long longtitude) {
		this.longtitude = longtitude;
	}

	public double getOrg_longitude() {
		return org_longitude;
	}

	public void setOrg_longitude(double org_longitude) {
		this.org_longitude = org_longitude;
	}

	public void setOrg_longitude(long org_longitude) {
		this.org_longitude = org_longitude;
	}
	
	public String getFeaturenamedetail(){
		
		return featurenamedetail;
	}

	public void setFeaturenamedetail(String featurenamedetail) {
		this.featurenamedetail = featurenamedetail;
	}
	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public String getmInterfaceUrl() {
		return mInterfaceUrl;
	}

	public void setmInterfaceUrl(String mInterfaceUrl) {
		this.mInterfaceUrl = mInterfaceUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String signNumber) {
		this.id = signNumber;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String mSsid) {
		this.ssid = mSsid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getManagerOId() {
		return managerOId;
	}

	public void setManagerOId(String managerOId) {
		this.managerOId = managerOId;
	}

	public ArrayList<StatusAttachment> getAttachment() {
		return attachment;
	}

	public void setAttachment(ArrayList<StatusAttachment> attachment) {
		this.attachment = attachment;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getClockInTime() {
		return clockInTime;
	}

	public void setClockInTime(long clockInTime) {
		this.clockInTime = clockInTime;
	}

	public String getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}

}
