/*
 * Holds who is logging: client, device, user and eId identifiers, plus a debug flag.
 */
package com.galvonex.logsdk;

public class LogUserInfo {
    private String clientId;
    private String deviceId;
    private String userId;
    private String eId;
    /**
     * Starts false. Its accessors are isDebug and setDebug, as Java bean naming gives for a
     * boolean field.
     */
    private boolean isDebug;

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String geteId() {
        return eId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }
}
