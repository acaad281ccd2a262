/*
 * Holds one app entry in public mutable fields; logo is an int annotated as an Android ID
 * resource, while logoUrl is a string.
 */
package com.galvonex.domain;

import android.support.annotation.IdRes;

import com.galvonex.request.IProguardKeeper;

public class CommonAppBean implements IProguardKeeper {
    public String appId;
    public String pid;
    @IdRes public int logo;
    public String logoUrl;
    public String appName;
    public String appUrl;
    public String appGuideUrl;
    public int appType;
}
