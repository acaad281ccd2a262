package com.galvonex.location;

import android.location.Address;
import android.location.Location;

import java.io.Serializable;

/**
 * One fix: coordinates, accuracy, bearing, time and, when the geocoder knows it, the address.
 */
public class LocationInfo implements Serializable {
    private double latitude;
    private double longitude;
    private float accuracy;
    private float direction;
    private long time;
    private String provider;
    private String province;
    private String city;
    private String district;
    private String street;
    private String featureName;
    private String address;

    public LocationInfo() {
    }

    public LocationInfo(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        direction = location.getBearing();
        time = location.getTime();
        provider = location.getProvider();
    }

    /** Fills the address fields from a geocoder result. */
    public void setAddress(Address a) {
        if (a == null) {
            return;
        }
        province = a.getAdminArea();
        city = a.getLocality();
        district = a.getSubLocality();
        street = a.getThoroughfare();
        featureName = a.getFeatureName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (a.getAddressLine(i) != null) {
                sb.append(a.getAddressLine(i));
            }
        }
        address = sb.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public long getTime() {
        return time;
    }

    public String getProvider() {
        return provider;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getAddress() {
        return address;
    }
}
