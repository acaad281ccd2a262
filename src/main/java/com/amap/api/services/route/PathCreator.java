/*
 * Rebuilds Path objects from an Android Parcel by passing the parcel to Path's Parcel constructor.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class PathCreator implements Parcelable.Creator<Path> {
    public Path createFromParcel(Parcel parcel) {
        return new Path(parcel);
    }

    public Path[] newArray(int i) {
        return null;
    }
}
