/*
 * Holds a Wi-Fi attendance setting: SSID, BSSID and a set id as strings, carried as a Parcelable.
 * Instances are built only through the private Parcel constructor. Setters can change the values
 * afterwards.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DWifiAttendSetsBean implements Parcelable {

    private String ssid;
    private String bssid;
    private String attSetId;

    /**
     * Reads ssid, bssid, attSetId in the same order writeToParcel writes them. All three are
     * strings, so a reordered read would run without error but put each value in the wrong field.
     */
    private DWifiAttendSetsBean(Parcel parcel) {
        ssid = parcel.readString();
        bssid = parcel.readString();
        attSetId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(attSetId);
    }

    /**
     * Android calls this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DWifiAttendSetsBean> CREATOR = new Creator<DWifiAttendSetsBean>() {

        @Override
        public DWifiAttendSetsBean createFromParcel(Parcel source) {
            return new DWifiAttendSetsBean(source);
        }

        @Override
        public DWifiAttendSetsBean[] newArray(int size) {
            return new DWifiAttendSetsBean[size];
        }
    };

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getAttSetId() {
        return attSetId;
    }

    public void setAttSetId(String attSetId) {
        this.attSetId = attSetId;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
