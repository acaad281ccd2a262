/*
 * Holds a token string and a long time, the check-in time check, as a Parcelable so the pair can
 * travel in Android Intents and Bundles. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DAttendClockTokenBean implements Parcelable {//签到时间校验bean
    private String token;
    private long time;

    public DAttendClockTokenBean() {
    }

    /**
     * Reads token, then time, mirroring writeToParcel. Reordering either side alone would misread
     * the Parcel.
     */
    private DAttendClockTokenBean(Parcel parcel) {
        token = parcel.readString();
        time = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(time);
    }

    public long getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR field to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<DAttendClockTokenBean> CREATOR = new Creator<DAttendClockTokenBean>() {
        @Override
        public DAttendClockTokenBean createFromParcel(Parcel source) {
            return new DAttendClockTokenBean(source);
        }

        @Override
        public DAttendClockTokenBean[] newArray(int size) {
            return new DAttendClockTokenBean[size];
        }
    };
}
