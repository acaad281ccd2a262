/* Stand-in for the AMap search SDK (com.amap.api:search, not served here) type. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/** A route's length in metres and time in seconds; parcelled through the SDK's own creator {@link i}. */
public class Path implements Parcelable {
    public static final Parcelable.Creator<Path> CREATOR = new PathCreator();
    private final float distance;
    private final long duration;

    public Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    Path(Parcel in) {
        this(in.readFloat(), in.readLong());
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeLong(duration);
    }
}
