package com.galvonex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.galvonex.checkin.SimpleLocationCallback;
import com.galvonex.checkin.domain.KDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManager2Test {

    static class Result extends SimpleLocationCallback {
        KDLocation location;
        LocationErrorType error;

        @Override
        protected void onLocationReceived(LocationType locationType, KDLocation l) {
            location = l;
        }

        @Override
        public void onLocationFailed(LocationType locationType, int code, LocationErrorType errorType, String msg) {
            error = errorType;
        }
    }

    private static LocationManager system() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void oneFixIsDeliveredAsKDLocationAndTheRequestEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(system()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Result result = new Result();
        LocationManager2.getInstance(app).startLocation("t", 0, false, false, result);
        shadowOf(system()).simulateLocation(fix(30.25, 120.17));
        // the address is looked up off the main thread, then the fix comes back on it
        for (int i = 0; i < 100 && result.location == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.location);
        assertEquals(30.25, result.location.getLatitude(), 1e-9);
        assertEquals(120.17, LocationManager2.getInstance(app).getLastLocation().getLongitude(), 1e-9);
        // one-shot: a later fix no longer reaches the callback
        result.location = null;
        shadowOf(system()).simulateLocation(fix(1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.location);
    }

    @Test
    public void refusedWithoutPermissionAndWithLocationOff() {
        Application app = RuntimeEnvironment.getApplication();
        Result noPermission = new Result();
        LocationManager2.getInstance(app).startLocation("a", 0, false, false, noPermission);
        assertEquals(LocationErrorType.PERMISSION_DENIED, noPermission.error);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(system()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(system()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Result off = new Result();
        LocationManager2.getInstance(app).startLocation("b", 0, false, false, off);
        assertEquals(LocationErrorType.SERVICE_DISABLED, off.error);
    }

    @Test
    public void noFixTimesOut() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(system()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Result result = new Result();
        LocationManager2.getInstance(app).startLocation("c", 0, false, false, result);
        shadowOf(Looper.getMainLooper()).idleFor(LocationManager2.TIMEOUT_MS + 1, TimeUnit.MILLISECONDS);
        assertEquals(LocationErrorType.TIMEOUT, result.error);
    }
}
