/*
 * Carries the settings for a log upload: the target URL and descriptive fields about the network,
 * app build, channel, platform and region. An instance goes with a path to LogUtil.upload, which
 * hands both to the uploader.
 */
package com.galvonex.logsdk;

public class LogUploadConfig {

    private String url;
    private String netType;
    private String appVersion;
    /**
     * The only field with a default: it stays "7" unless setLogLevel replaces it, while every
     * other field is null until set.
     */
    private String logLevel = "7";

    private String channel;
    private String sdkVersion;
    private String buildNumber;
    private String platform;
    private String region;

    /**
     * Plain getters and setters with no checks, so null or empty values pass through exactly as
     * given.
     */
    public String getNetType() {
        return netType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getChannel() {
        return channel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
