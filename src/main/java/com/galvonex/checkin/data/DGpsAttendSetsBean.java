/*
 * Holds a GPS attendance setting: longitude, latitude, an int offset, a distance and a feature
 * string, carried as a Parcelable. The only declared constructor is private and reads from a
 * Parcel, so there is no public no-arg constructor. The setters can change fields after an
 * instance is unparceled.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DGpsAttendSetsBean implements Parcelable{

    private double lng;
    private double lat;
    private int offset;
    private double distance;
    private String feature;

    /**
     * Order is lng, lat, offset, distance, feature, which must mirror writeToParcel. Longitude
     * comes first here, unlike DCompanyLocation. Swapping the two doubles would exchange the
     * coordinates silently.
     */
    private DGpsAttendSetsBean(Parcel parcel) {
        lng = parcel.readDouble();
        lat = parcel.readDouble();
        offset = parcel.readInt();
        distance = parcel.readDouble();
        feature = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        // The offset is written as an int between doubles. Reading it with a different type would
        // shift every later read.
        dest.writeInt(offset);
        dest.writeDouble(distance);
        dest.writeString(feature);
    }

    public double getDistance() {
        return distance;
    }

    public String getFeature() {
        return feature;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOffset() {
        return offset;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public static final Creator<DGpsAttendSetsBean> CREATOR = new Creator<DGpsAttendSetsBean>() {

        @Override
        public DGpsAttendSetsBean createFromParcel(Parcel source) {
            return new DGpsAttendSetsBean(source);
        }

        @Override
        public DGpsAttendSetsBean[] newArray(int size) {
            return new DGpsAttendSetsBean[size];
        }
    };
}
