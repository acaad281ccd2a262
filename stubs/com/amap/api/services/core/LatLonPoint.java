/* Stand-in for the AMap search SDK (com.amap.api:search, not served here) type. */
package com.amap.api.services.core;

import android.os.Parcel;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    LatLonPoint(Parcel in) {
        this(in.readDouble(), in.readDouble());
    }

    void writeTo(Parcel dest) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static LatLonPoint read(Parcel in) {
        return in.readInt() == 0 ? null : new LatLonPoint(in);
    }

    public static void write(LatLonPoint point, Parcel dest) {
        dest.writeInt(point == null ? 0 : 1);
        if (point != null) {
            point.writeTo(dest);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
