package com.galvonex.domain;

/**
 * Two independent flags for adding friends. Both default to false until set.
 */
public class FriendSettings {
    private boolean canAdd;
    private boolean needVerify;

    public boolean isCanAdd() {
        return canAdd;
    }

    public boolean isNeedVerify() {
        return this.needVerify;
    }

    public void setCanAdd(boolean paramBoolean) {
        this.canAdd = paramBoolean;
    }

    public void setNeedVerify(boolean paramBoolean) {
        this.needVerify = paramBoolean;
    }
}
