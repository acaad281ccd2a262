/*
 * Holds a company location as public latitude, longitude and radius fields. It implements both
 * Parcelable and Serializable, so it can go in a Parcel or through Java serialization.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DCompanyLocation implements Parcelable, Serializable {
    public double lat = 0;
    public double lon = 0;
    /**
     * The default of 100 applies only to instances built with the no-arg constructor. The Parcel
     * constructor replaces it with the value that was written.
     */
    public double radius = 100;

    /**
     * Reads lat, lon, radius in the order writeToParcel writes them. All three are doubles, so a
     * swap would run without error but exchange the values.
     */
    private DCompanyLocation(Parcel parcel) {
        lat = parcel.readDouble();
        lon = parcel.readDouble();
        radius = parcel.readDouble();
    }

    public DCompanyLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(radius);
    }

    public static final Creator<DCompanyLocation> CREATOR = new Creator<DCompanyLocation>() {

        @Override
        public DCompanyLocation createFromParcel(Parcel source) {
            return new DCompanyLocation(source);
        }

        @Override
        public DCompanyLocation[] newArray(int size) {
            return new DCompanyLocation[size];
        }
    };
}
