/*
 * Carries per-app title colours, a channel and a version, defaulting to empty colours, channel 2
 * and version -1.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.galvonex.request.IProguardKeeper;

public class HybridSpItem implements IProguardKeeper {
    public String titlePbColor = "";
    public String titleBgColor = "";
    public Integer channel = 2;
    public Integer version = -1;
}
