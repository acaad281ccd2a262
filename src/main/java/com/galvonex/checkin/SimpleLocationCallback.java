package com.galvonex.checkin;

import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.location.LocationCallback;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationInfo;
import com.galvonex.location.LocationType;

/**
 * A LocationCallback that hands the fix on as a KDLocation and drops the request details.
 */
public abstract class SimpleLocationCallback implements LocationCallback {

    protected abstract void onLocationReceived(LocationType locationType, KDLocation location);

    public abstract void onLocationFailed(LocationType locationType, int locationErrorCode, LocationErrorType errorType, String msg);

    @Override
    public void onSuccess(String requester, LocationType type, LocationInfo info) {
        onLocationReceived(type, new KDLocation(info));
    }

    @Override
    public void onFailed(String requester, int interval, boolean isCacheValid, boolean isGuessed, LocationType type,
                         int status, LocationErrorType errorType, String errorMessage) {
        onLocationFailed(type, status, errorType, errorMessage);
    }
}
