/*
 * Holds a configuration record of string fields plus an untyped routers array, exposed only
 * through plain getters and setters. Nothing here validates or defaults a value, so every field
 * stays null until its setter is called.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.galvonex.request.IProguardKeeper;

/**
 * 资源转发文件配置
 */
public class AssetConfigEntity implements IProguardKeeper {

    private String index;
    private String appIndex;
    private String appId;

    private String zipPath;

    private String intercept;
    private String interceptPath;

    /**
     * The array has no element type, so callers must cast each entry. getRouters returns this same
     * reference, so changing the returned array also changes this entity's state.
     */
    private Object[] routers;

    public String getAppId() {
        return appId;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public String getIndex() {
        return index;
    }

    public String getIntercept() {
        return intercept;
    }

    public String getInterceptPath() {
        return interceptPath;
    }

    public Object[] getRouters() {
        return routers;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIndex(String appIndex) {
        this.appIndex = appIndex;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIntercept(String intercept) {
        this.intercept = intercept;
    }

    public void setInterceptPath(String interceptPath) {
        this.interceptPath = interceptPath;
    }

    public void setRouters(Object[] routers) {
        this.routers = routers;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
