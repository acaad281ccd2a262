/*
 * Public-field record of the clicker, the clicked party, a source page type, the app version
 * string and whether the page is hybrid.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class DataReport implements IProguardKeeper {

    /**
     * 点击者唯一标识，openID和OpenEID
     */
    public String clickPoint;
    /**
     * 请求者（谁被点击） 唯一标识，openID和OpenEID
     */
    public String requestPoint;
    /**
     * 是应用中心？面试？日历？左右滑动的？webView列表页
     */
    public String networkType;
    /**
     * YzjVersion
     */
    public String yzjVersion;
    /**
     * 是否是原生页面 h5
     */
    public boolean isHybrid;

}
