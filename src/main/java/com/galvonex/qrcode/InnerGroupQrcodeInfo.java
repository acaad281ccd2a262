package com.galvonex.qrcode;

import java.io.Serializable;

/**
 * The join link of an internal group, shown as a QR code, and the text under it.
 */
public class InnerGroupQrcodeInfo implements Serializable {
    private String url;
    private String desc;

    public InnerGroupQrcodeInfo() {
    }

    public InnerGroupQrcodeInfo(String url, String desc) {
        this.url = url;
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
