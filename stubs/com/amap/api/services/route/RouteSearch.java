/* Stand-in for the AMap search SDK (com.amap.api:search, not served here) type. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/** The route queries, parcelled through the SDK's own creators {@link m}, {@link n}, {@link o} and {@link p}. */
public class RouteSearch {

    public static class FromAndTo implements Parcelable {
        public static final Parcelable.Creator<FromAndTo> CREATOR = new FromAndToCreator();
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        FromAndTo(Parcel in) {
            this(LatLonPoint.read(in), LatLonPoint.read(in));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            LatLonPoint.write(from, dest);
            LatLonPoint.write(to, dest);
        }
    }

    /** What every query holds: the two ends and the mode. */
    abstract static class Query implements Parcelable {
        private final FromAndTo fromAndTo;
        private final int mode;

        Query(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        Query(Parcel in) {
            this(in.<FromAndTo>readParcelable(FromAndTo.class.getClassLoader()), in.readInt());
        }

        public int getMode() {
            return mode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(fromAndTo, flags);
            dest.writeInt(mode);
        }
    }

    public static class BusRouteQuery extends Query {
        public static final Parcelable.Creator<BusRouteQuery> CREATOR = new BusRouteQueryCreator();
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city) {
            super(fromAndTo, mode);
            this.city = city;
        }

        BusRouteQuery(Parcel in) {
            super(in);
            city = in.readString();
        }

        public String getCity() {
            return city;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(city);
        }
    }

    public static class DriveRouteQuery extends Query {
        public static final Parcelable.Creator<DriveRouteQuery> CREATOR = new DriveRouteQueryCreator();

        public DriveRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo, mode);
        }

        DriveRouteQuery(Parcel in) {
            super(in);
        }
    }

    public static class WalkRouteQuery extends Query {
        public static final Parcelable.Creator<WalkRouteQuery> CREATOR = new WalkRouteQueryCreator();

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo, mode);
        }

        WalkRouteQuery(Parcel in) {
            super(in);
        }
    }
}
