/*
 * Plain holder describing the device and its environment: system name and version, device model,
 * OS version, network type and app version. Each getter returns exactly what its setter last
 * stored.
 */
package com.galvonex.logsdk;

public class LogUploadParams {

    /**
     * All six fields start null, and the setters store whatever they are given, with no checks or
     * normalisation.
     */
    private String sysName;
    private String sysVersion;
    private String deviceModel;
    private String osVersion;
    private String netType;
    private String appVersion;

    public String getSysName() {
        return sysName;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getNetType() {
        return netType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
