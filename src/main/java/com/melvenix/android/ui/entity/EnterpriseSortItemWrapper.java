package com.melvenix.android.ui.entity;

import com.dornemex.eas.eclite.model.PortalModel;

/**
 * One row of the team's app list being sorted: the app and the kind of row (1 = an app).
 */
public class EnterpriseSortItemWrapper {
    private PortalModel portalModel;
    private int viewType;

    public PortalModel getPortalModel() {
        return portalModel;
    }

    public void setPortalModel(PortalModel portalModel) {
        this.portalModel = portalModel;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
