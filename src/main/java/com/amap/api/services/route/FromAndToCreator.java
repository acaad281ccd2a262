/*
 * Rebuilds RouteSearch.FromAndTo objects from an Android Parcel through their Parcel constructor
 * and allocates typed arrays of the requested length.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class FromAndToCreator implements Parcelable.Creator<RouteSearch.FromAndTo> {
    public RouteSearch.FromAndTo createFromParcel(Parcel parcel) {
        return new RouteSearch.FromAndTo(parcel);
    }

    public RouteSearch.FromAndTo[] newArray(int i) {
        return new RouteSearch.FromAndTo[i];
    }
}
