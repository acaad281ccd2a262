package com.galvonex.checkin.domain;

import com.galvonex.location.LocationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;

/**
 * A place: coordinates, accuracy, bearing and its address parts. Passed between screens (Serializable)
 * and to light apps as JSON.
 */
public class KDLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private float accuracy;
    private float direction;
    private String province;
    private String city;
    private String district;
    private String street;
    private String featureName;
    private String address;

    public KDLocation() {
    }

    public KDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public KDLocation(LocationInfo info) {
        this(info.getLatitude(), info.getLongitude());
        accuracy = info.getAccuracy();
        direction = info.getDirection();
        province = info.getProvince();
        city = info.getCity();
        district = info.getDistrict();
        street = info.getStreet();
        featureName = info.getFeatureName();
        address = info.getAddress();
    }

    /** The JSON a light app receives for a location. */
    public static JSONObject kdLocationToJson(KDLocation location) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", location.latitude);
        json.put("longitude", location.longitude);
        json.put("accuracy", location.accuracy);
        json.put("direction", location.direction);
        json.put("province", nonNull(location.province));
        json.put("city", nonNull(location.city));
        json.put("district", nonNull(location.district));
        json.put("street", nonNull(location.street));
        json.put("name", nonNull(location.featureName));
        json.put("address", nonNull(location.address));
        return json;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** "lat,lng", the form the map REST service takes. */
    public String getAsLatLongString() {
        return String.format(Locale.US, "%s,%s", latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
