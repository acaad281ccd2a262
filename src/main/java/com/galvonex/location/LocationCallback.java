package com.galvonex.location;

/**
 * Result of a location request made through LocationManager2.
 */
public interface LocationCallback {
    void onSuccess(String requester, LocationType type, LocationInfo info);

    void onFailed(String requester, int interval, boolean isCacheValid, boolean isGuessed, LocationType type,
                  int status, LocationErrorType errorType, String errorMessage);
}
