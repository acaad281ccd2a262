/*
 * Pairs an alert with a ShareBean. The pair counts as valid only when both are present and each
 * reports itself valid.
 */
package com.galvonex.checkin.data;

import java.io.Serializable;

public class DAlertInfoBean implements Serializable {
    private DAlertBean alert;
    private ShareBean share;

    public DAlertBean getAlert() {
        return alert;
    }

    public ShareBean getShare() {
        return share;
    }

    public boolean isValid() {
        // The null checks run first, and && short-circuits, so isValid is never called on a null
        // member.
        return alert != null && alert.isValid() && share != null && share.isValid();
    }

    public void setAlert(DAlertBean alert) {
        this.alert = alert;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
}
