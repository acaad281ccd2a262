package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PortalModel;

import java.io.Serializable;
import java.util.List;

/**
 * An app-center category (a tag): its id and name, brand, key, and the apps in it.
 */
public class AppCategory implements Serializable {

    public String categoryId;
    public String categoryName;
    public String brandId;
    public String key;
    public List<PortalModel> appList;

    public void setTagId(String tagId) {
        this.categoryId = tagId;
    }

    public void setTagName(String tagName) {
        this.categoryName = tagName;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<PortalModel> getAppList() {
        return appList;
    }

    public void setAppList(List<PortalModel> appList) {
        this.appList = appList;
    }
}
