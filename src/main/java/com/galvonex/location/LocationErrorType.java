package com.galvonex.location;

/**
 * Why a location request failed.
 */
public enum LocationErrorType {
    PERMISSION_DENIED(1), SERVICE_DISABLED(2), NO_PROVIDER(3), TIMEOUT(4), UNKNOWN(5);

    private final int code;

    LocationErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
