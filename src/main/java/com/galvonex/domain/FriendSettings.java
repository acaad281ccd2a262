/*
 * Two flags about adding a friend, whether adding is allowed and whether it needs verification,
 * both false until set.
 */
package com.galvonex.domain;

public class FriendSettings {
    private boolean canAdd;
    private boolean needVerify;

    public boolean isCanAdd() {
        return canAdd;
    }

    public boolean isNeedVerify() {
        return this.needVerify;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }
}
