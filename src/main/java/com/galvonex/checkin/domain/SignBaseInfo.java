/*
 * Mutable holder for a check-in's base inputs: position, clock-in type, device info, photo id and
 * an expanded-state flag. Values are set and read through plain accessors with no validation. The
 * coordinates are primitives defaulting to 0.0, so an unset position cannot be told apart from a
 * real 0.0 reading.
 */
package com.galvonex.checkin.domain;

public class SignBaseInfo {

    private double mLat;
    private double mLon;
    private boolean mIsExpand;
    private String mClockInType;


    private DeviceInfo mDeviceInfo;// 手机信息
    private String photoId;

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    public String getClockInType() {
        return mClockInType;
    }

    public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

    public boolean isExpand() {
        return mIsExpand;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setLat(double mLat) {
        this.mLat = mLat;
    }

    public void setLon(double mLon) {
        this.mLon = mLon;
    }

    public void setClockInType(String mClockInType) {
        this.mClockInType = mClockInType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
    	this.mDeviceInfo = deviceInfo;
    }

    public void setExpand(boolean mIsExpand) {
        this.mIsExpand = mIsExpand;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
