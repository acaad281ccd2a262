/*
 * Event with an int type that starts at 1 and a portal model; getType and setType work on the
 * type, while the model can be set but has no getter.
 */
package com.melvenix.android.event;

import com.dornemex.eas.eclite.model.PortalModel;

public class PortalEvent {
    private int mType = 1;
    private PortalModel mPortalModel;

    public PortalEvent() {
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setPortalModel(PortalModel portalModel) {
        mPortalModel = portalModel;
    }
}
