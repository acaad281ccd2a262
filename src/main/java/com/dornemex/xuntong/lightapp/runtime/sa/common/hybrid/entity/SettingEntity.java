package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.galvonex.request.IProguardKeeper;

public class SettingEntity implements IProguardKeeper {

    /**
     * 是否调试
     */
    private boolean bEnable = false;

    /**
     * 调试APPId
     */
    private String mAppId = "";

    /**
     * 调试Url
     */
    private String mLoadPath = "http://";

    protected boolean canEqual(Object o) {
        return o instanceof SettingEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SettingEntity)) {
            return false;
        }
        SettingEntity entity = (SettingEntity) o;
        // Asking the other side's canEqual keeps equality symmetric if a subclass narrows it.
        if (!entity.canEqual(this)) {
            return false;
        }
        if (isEnable() != entity.isEnable()) {
            return false;
        }
        String appId = getAppId();
        String otherAppId = entity.getAppId();
        // A null field equals only another null field; otherwise String.equals decides.
        if (appId == null ? otherAppId != null : !appId.equals(otherAppId)) {
            return false;
        }
        String loadPath = getLoadPath();
        String otherLoadPath = entity.getLoadPath();
        if (loadPath == null ? otherLoadPath != null : !loadPath.equals(otherLoadPath)) {
            return false;
        }
        return true;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getLoadPath() {
        return mLoadPath;
    }

    @Override
    public int hashCode() {
        // The flag contributes 79 when enabled or 97 when disabled, plus 59. For example, a
        // disabled entry starts at 156, and a null app id then gives 156 * 59 + 43 = 9247 before
        // the load path is folded in.
        int result = (isEnable() ? 79 : 97) + 59;
        String appId = getAppId();
        result = result * 59 + (appId == null ? 43 : appId.hashCode());
        String loadPath = getLoadPath();
        // A null load path contributes 43, matching the null handling in equals.
        return result * 59 + (loadPath != null ? loadPath.hashCode() : 43);
    }

    public boolean isEnable() {
        return bEnable;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setEnable(boolean bEnable) {
        this.bEnable = bEnable;
    }

    public void setLoadPath(String mLoadPath) {
        this.mLoadPath = mLoadPath;
    }

    @Override
    public String toString() {
        return "SettingEntity(bEnable=" + isEnable() + ", mAppId=" + getAppId() + ", mLoadPath=" + getLoadPath() + ")";
    }
}
