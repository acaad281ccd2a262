package com.galvonex.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's location service: requests keyed by requester, each handed on to Android's LocationManager.
 * A one-shot request stops after its first fix; a continuous one runs until stopLocation(requester).
 */
public class LocationManager2 {
    public static final String DEFAULT_REQUESTER = "LocationManager2";
    static final long TIMEOUT_MS = 30 * 1000;
    static final long CACHE_VALID_MS = 30 * 1000;

    private static LocationManager2 instance;
    private static LocationDelegate delegate;

    private final Context context;
    private final LocationManager systemManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor geocodeExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, Request> requests = new HashMap<>();
    private LocationInfo lastLocation;

    private LocationManager2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.systemManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One per application context (a new one only if the app context changed). */
    public static synchronized LocationManager2 getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new LocationManager2(context);
        }
        return instance;
    }

    public static void setDelegate(LocationDelegate locationDelegate) {
        delegate = locationDelegate;
    }

    /** One fix for the default requester; a cached fix under 30 s old is answered at once. */
    public void startLocation(LocationCallback callback) {
        startLocation(DEFAULT_REQUESTER, 0, true, false, callback);
    }

    public void startLocation(String requester, int interval, boolean allowCache, boolean continuous,
                              LocationCallback callback) {
        stopLocation(requester);
        LocationType preferred = delegate != null ? LocationType.fromValue(delegate.getLocationType()) : LocationType.GPS;
        if (!hasPermission()) {
            fail(callback, requester, interval, preferred, LocationErrorType.PERMISSION_DENIED, "no location permission");
            return;
        }
        boolean cacheValid = lastLocation != null && System.currentTimeMillis() - lastLocation.getTime() < CACHE_VALID_MS;
        if (allowCache && cacheValid && !continuous) {
            callback.onSuccess(requester, LocationType.fromProvider(lastLocation.getProvider()), lastLocation);
            return;
        }
        String provider = pickProvider(preferred);
        if (provider == null) {
            fail(callback, requester, interval, preferred, LocationErrorType.SERVICE_DISABLED, "location service disabled");
            return;
        }
        Request request = new Request(requester, interval, continuous, provider, callback);
        requests.put(requester, request);
        try {
            systemManager.requestLocationUpdates(provider, interval, 0, request, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            requests.remove(requester);
            fail(callback, requester, interval, preferred, LocationErrorType.UNKNOWN, e.getMessage());
            return;
        }
        if (!continuous) {
            handler.postDelayed(request.timeout, TIMEOUT_MS);
        }
    }

    public void stopLocation() {
        for (String requester : new ArrayList<>(requests.keySet())) {
            stopLocation(requester);
        }
    }

    public void stopLocation(String requester) {
        Request request = requests.remove(requester);
        if (request != null) {
            handler.removeCallbacks(request.timeout);
            systemManager.removeUpdates(request);
        }
    }

    public LocationInfo getLastLocation() {
        if (lastLocation == null && hasPermission()) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location location = systemManager.getLastKnownLocation(provider);
                    if (location != null) {
                        lastLocation = toInfo(location);
                        break;
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        return lastLocation;
    }

    private boolean hasPermission() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private String pickProvider(LocationType preferred) {
        if (systemManager == null) {
            return null;
        }
        String first = preferred == LocationType.NETWORK ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        String second = preferred == LocationType.NETWORK ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (systemManager.isProviderEnabled(first)) {
            return first;
        }
        return systemManager.isProviderEnabled(second) ? second : null;
    }

    private LocationInfo toInfo(Location location) {
        LocationInfo info = new LocationInfo(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    info.setAddress(list.get(0));
                }
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private void fail(LocationCallback callback, String requester, int interval, LocationType type,
                      LocationErrorType errorType, String message) {
        if (delegate != null) {
            delegate.reportLocationError(errorType.getCode());
        }
        if (callback != null) {
            callback.onFailed(requester, interval, lastLocation != null, false, type, errorType.getCode(), errorType, message);
        }
    }

    private class Request implements LocationListener {
        final String requester;
        final int interval;
        final boolean continuous;
        final String provider;
        final LocationCallback callback;
        final long begin = System.currentTimeMillis();
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                stopLocation(requester);
                fail(callback, requester, interval, LocationType.fromProvider(provider), LocationErrorType.TIMEOUT, "location timeout");
            }
        };

        Request(String requester, int interval, boolean continuous, String provider, LocationCallback callback) {
            this.requester = requester;
            this.interval = interval;
            this.continuous = continuous;
            this.provider = provider;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(final Location location) {
            if (requests.get(requester) != this) {
                return;
            }
            if (!continuous) {
                stopLocation(requester);
            }
            geocodeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final LocationInfo info = toInfo(location);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (continuous && requests.get(requester) != Request.this) {
                                return;
                            }
                            lastLocation = info;
                            if (delegate != null) {
                                delegate.reportLocationTime((int) (begin / 1000), (int) (System.currentTimeMillis() - begin));
                            }
                            if (callback != null) {
                                callback.onSuccess(requester, LocationType.fromProvider(location.getProvider()), lastLocation);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (requests.get(requester) == this) {
                stopLocation(requester);
                fail(callback, requester, interval, LocationType.fromProvider(provider), LocationErrorType.SERVICE_DISABLED, "provider disabled");
            }
        }
    }
}
