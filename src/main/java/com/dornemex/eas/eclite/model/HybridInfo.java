/*
 * Plain bean describing a hybrid package: version number, app index, download URL, code version,
 * size, MD5 string and channel. Every field is private and reachable only through its getter and
 * setter pair.
 */
package com.dornemex.eas.eclite.model;

import com.galvonex.request.IProguardKeeper;

/**
 * Hybrid 包信息
 */
public class HybridInfo implements IProguardKeeper {

    /** hybrid包版本号 */
    private int ver;

    /** hybrid包名字 */
    private String appIndex;

    private String fileUrl;

    private String codeVer;

    /**
     * Size is held as a string, not a number, so callers must parse it before doing arithmetic.
     */
    private String size;

    /**
     * Kept as text exactly as set; nothing in this class computes or checks it.
     */
    private String MD5;

    /**
     * Integer channel with no defined values here; it defaults to 0 until set.
     */
    private int channel;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(String appIndex) {
        this.appIndex = appIndex;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCodeVer() {
        return codeVer;
    }

    public void setCodeVer(String codeVer) {
        this.codeVer = codeVer;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

}
