package com.galvonex.checkin.selectlocation;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galvonex.checkin.domain.KDLocation;

/**
 * Drives the map of the shared-location screen: a marker on the shared place (the target) and one
 * on the user's own fix, and moving the camera to either.
 */
public class MapPresenter {
    static final float ZOOM = 16f;

    private final Context context;
    private AMap map;
    private LatLng target;
    private LatLng current;
    private Marker targetMarker;
    private Marker currentMarker;

    private MapPresenter(Context context) {
        this.context = context;
    }

    /** Collects a context to build with, or a point to show. */
    public static class MapPresenterBuilder {
        private Context context;
        private LatLng latLng;

        public MapPresenterBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public MapPresenterBuilder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public MapPresenter build() {
            return new MapPresenter(context);
        }
    }

    /** Takes over the map view; the shared place (when it has coordinates) becomes the target. */
    public void attachMapView(MapView mapView, KDLocation location) {
        map = mapView.getMap();
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            target = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    public void setTargetLocation(MapPresenterBuilder builder) {
        target = builder.latLng;
    }

    /** Marks the target and centres the map on it. */
    public void showTargetLocation() {
        if (map == null || target == null) {
            return;
        }
        if (targetMarker != null) {
            targetMarker.remove();
        }
        targetMarker = map.addMarker(new MarkerOptions().position(target));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, ZOOM));
    }

    /** Marks the user's own fix. */
    public void setCurrentLocation(MapPresenterBuilder builder) {
        current = builder.latLng;
        if (map == null || current == null) {
            return;
        }
        if (currentMarker != null) {
            currentMarker.remove();
        }
        currentMarker = map.addMarker(new MarkerOptions().position(current));
    }

    public void moveToCurrentLocation() {
        if (map != null && current != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(current, ZOOM));
        }
    }
}
