package com.galvonex.checkin.domain;

import java.io.Serializable;

/**
 * The phone a check-in is made from, sent as JSON with each sign: its name and whether it is rooted.
 */
public class DeviceInfo implements Serializable {
    private String deviceName;
    private boolean isRoot;

    public DeviceInfo(String deviceName, boolean isRoot) {
        this.deviceName = deviceName;
        this.isRoot = isRoot;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isRoot() {
        return isRoot;
    }
}
