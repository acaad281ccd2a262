/*
 * Rebuilds RouteSearch.WalkRouteQuery objects from an Android Parcel through their Parcel
 * constructor, and allocates typed arrays of the requested length.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class WalkRouteQueryCreator implements Parcelable.Creator<RouteSearch.WalkRouteQuery> {
    public RouteSearch.WalkRouteQuery createFromParcel(Parcel parcel) {
        return new RouteSearch.WalkRouteQuery(parcel);
    }

    public RouteSearch.WalkRouteQuery[] newArray(int i) {
        return new RouteSearch.WalkRouteQuery[i];
    }
}
