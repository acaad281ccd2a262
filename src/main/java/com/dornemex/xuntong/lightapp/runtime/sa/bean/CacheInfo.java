package com.dornemex.xuntong.lightapp.runtime.sa.bean;

import com.galvonex.request.IProguardKeeper;

/**
 * The cached (or offline) copy a light app page was served from: its url and when it was saved.
 */
public class CacheInfo implements IProguardKeeper {
    public String url;
    public long time;
}
