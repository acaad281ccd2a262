/*
 * Rebuilds RouteSearch.DriveRouteQuery objects from an Android Parcel through their Parcel
 * constructor, and allocates typed arrays of the requested length.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class DriveRouteQueryCreator implements Parcelable.Creator<RouteSearch.DriveRouteQuery> {
    public RouteSearch.DriveRouteQuery createFromParcel(Parcel parcel) {
        return new RouteSearch.DriveRouteQuery(parcel);
    }

    public RouteSearch.DriveRouteQuery[] newArray(int i) {
        return new RouteSearch.DriveRouteQuery[i];
    }
}
