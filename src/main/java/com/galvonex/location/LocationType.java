package com.galvonex.location;

/**
 * Where a fix comes from: the system's GPS or network provider.
 */
public enum LocationType {
    GPS(0), NETWORK(1);

    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type that LocationDelegate.getLocationType names; anything unknown means GPS. */
    public static LocationType fromValue(int value) {
        return value == NETWORK.value ? NETWORK : GPS;
    }

    public static LocationType fromProvider(String provider) {
        return android.location.LocationManager.NETWORK_PROVIDER.equals(provider) ? NETWORK : GPS;
    }
}
