package com.galvonex.agenda.model;

import com.galvonex.request.IProguardKeeper;

/**
 * The phone whose calendar events are uploaded: its device id and its type (the device name).
 */
public class DeviceBean implements IProguardKeeper {
    private String deviceId;
    private String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
