/*
 * Attendance-group settings filled by Gson from the JSON key named in each @SerializedName.
 * Getters and setters expose the private fields one to one, with no checks or conversions. Missing
 * keys leave ints at 0, booleans false and the hours value 0.0. Renaming a Java field is harmless,
 * but editing an annotation changes which key from the server payload fills that field.
 */
package com.galvonex.checkin.domain;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SignGroupSetupInfo implements IProguardKeeper,Serializable {
	@SerializedName("id")
	private String mId;
	@SerializedName("networkId")
	private String mNetworkId;
	/**
	 * The key "range" fills this field, so it is exposed as getEarlySignTime and setEarlySignTime,
	 * not under the key's name.
	 */
	@SerializedName("range")
	private int mEarlySignTime;
	@SerializedName("lateTime")
	private int mLateTime;
	@SerializedName("earlyLeaveTime")
	private int mEarlyLeaveTime;
	@SerializedName("photoInner")
	private boolean mPhotoInner;	// 是否需要拍照
	@SerializedName("extraRange")
	private int mExtraRange;// 外勤范围
	/**
	 * Read and written through isFlexibleAttEnable and setFlexibleAttEnable rather than accessors
	 * named after the key.
	 */
	@SerializedName("flexibleAtt")
	private boolean mFlexibleAtt;	// 弹性考勤
	@SerializedName("flexibleLateTime")
	private int mFlexibleLateTime;
	/**
	 * Held as a double so fractional values such as 7.5 survive parsing.
	 */
	@SerializedName("flexibleWorkHours")
	private double mFlexibleWorkHours;
	/**
	 * The key string must match the payload exactly, letter for letter, or the flag stays false.
	 */
	@SerializedName("isOpenExend")
	private boolean isOpenExend;
	@SerializedName("openExtraPicture")
	private boolean isOpenExtraPicture;
	@SerializedName("limitQry")
	private boolean isLimitQry;

	public int getEarlyLeaveTime() {
		return mEarlyLeaveTime;
	}

	public int getEarlySignTime() {
		return mEarlySignTime;
	}

	public int getExtraRange() {
		return mExtraRange;
	}

	public int getFlexibleLateTime() {
		return mFlexibleLateTime;
	}

	public double getFlexibleWorkHours() {
		return mFlexibleWorkHours;
	}

	public int getLateTime() {
		return mLateTime;
	}

	public String getNetworkId() {
		return mNetworkId;
	}

	public boolean isFlexibleAttEnable() {
		return mFlexibleAtt;
	}

	public boolean isLimitQry() {
		return isLimitQry;
	}

	public boolean isOpenExend() {
		return isOpenExend;
	}

	public boolean isOpenExtraPicture() {
		return isOpenExtraPicture;
	}

	public boolean isPhotoInner() {
		return mPhotoInner;
	}

	public void setEarlyLeaveTime(int time) {
		mEarlyLeaveTime = time;
	}

	public void setEarlySignTime(int time) {
		mEarlySignTime = time;
	}

	public void setExtraRange(int extraRange) {
		mExtraRange = extraRange;
	}

	public void setFlexibleAttEnable(boolean isEnable) {
		mFlexibleAtt = isEnable;
	}

	public void setFlexibleLateTime(int time) {
		mFlexibleLateTime = time;
	}

	public void setFlexibleWorkHours(double hours) {
		mFlexibleWorkHours = hours;
	}

	public void setLateTime(int time) {
		mLateTime = time;
	}

	public void setLimitQry(boolean isLimitQry) {
		this.isLimitQry = isLimitQry;
	}

	public void setNetworkId(String id) {
		mNetworkId = id;
	}

	public void setOpenExend(boolean isOpenExend) {
		this.isOpenExend = isOpenExend;
	}

	public void setOpenExtraPicture(boolean isOpenExtraPicture) {
		this.isOpenExtraPicture = isOpenExtraPicture;
	}

	public void setPhotoInner(boolean isAllow) {
		mPhotoInner = isAllow;
	}

}
