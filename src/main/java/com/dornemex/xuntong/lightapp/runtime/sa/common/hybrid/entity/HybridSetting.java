/*
 * Holds a list of SettingEntity values, with value-based equals and hashCode that depend only on
 * that list.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class HybridSetting implements IProguardKeeper {


    private List<SettingEntity> mList;

    /**
     * equals also asks the other object's canEqual, so a subclass that overrides this can refuse
     * equality in both directions.
     */
    protected boolean canEqual(Object o) {
        return o instanceof HybridSetting;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HybridSetting)) {
            return false;
        }
        HybridSetting setting = (HybridSetting) o;
        if (!setting.canEqual(this)) {
            return false;
        }
        List<SettingEntity> list = getList();
        List<SettingEntity> otherList = setting.getList();
        // A null list equals only another null list. Otherwise List.equals compares the elements
        // in order.
        if (list == null ? otherList != null : !list.equals(otherList)) {
            return false;
        }
        return true;
    }

    public List<SettingEntity> getList() {
        return mList;
    }

    @Override
    public int hashCode() {
        List<SettingEntity> list = getList();
        // A null list hashes to 59 + 43 = 102.
        return 59 + (list == null ? 43 : list.hashCode());
    }

    public void setList(List<SettingEntity> mList) {
        this.mList = mList;
    }

    @Override
    public String toString() {
        return "HybridSetting(mList=" + getList() + ")";
    }
}
