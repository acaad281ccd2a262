/*
 * Describes one version of an app package: its file path, download URL, md5 and channel. Its
 * ordering sorts newer versions first, so a sorted collection starts with the highest version.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import android.support.annotation.NonNull;

public class HybridAppVersion implements Comparable {

    private String mAppId;
    private String mFilePath;
    /**
     * The version defaults to 0 and the channel to 2 until their setters are called.
     */
    private Integer mVersion = 0;
    private String downloadUrl;
    private String md5;
    private Integer channel = 2;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getChannel() {
        return channel;
    }

    // 按版本号降序排列
    public int compareVersion(@NonNull HybridAppVersion other) {
        // Returns other minus this. For example, this version 3 against other version 5 gives 2,
        // so version 5 sorts ahead of version 3. Both versions are unboxed, so neither may be
        // null.
        return other.getVersion() - getVersion();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Casting the raw Comparable argument throws ClassCastException for anything that is not a
        // HybridAppVersion.
        return compareVersion((HybridAppVersion) o);
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getVersion() {
        return mVersion;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVersion(Integer mVersion) {
        this.mVersion = mVersion;
    }

}
