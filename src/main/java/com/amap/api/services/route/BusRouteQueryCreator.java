/*
 * Rebuilds RouteSearch.BusRouteQuery objects from an Android Parcel through their Parcel
 * constructor, and allocates typed arrays of the requested length.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class BusRouteQueryCreator implements Parcelable.Creator<RouteSearch.BusRouteQuery> {
    public RouteSearch.BusRouteQuery createFromParcel(Parcel parcel) {
        return new RouteSearch.BusRouteQuery(parcel);
    }

    public RouteSearch.BusRouteQuery[] newArray(int i) {
        return new RouteSearch.BusRouteQuery[i];
    }
}
