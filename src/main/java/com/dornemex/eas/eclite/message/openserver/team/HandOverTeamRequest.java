package com.dornemex.eas.eclite.message.openserver.team;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Hands the team networkId over to newOwnerId.
 */
public class HandOverTeamRequest extends Request {

    private String networkId;
    private String newOwnerId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/team/handover");
    }

    @Override
    public Param[] getParams() {
        return Param.with("networkId", networkId).add("newOwnerId", newOwnerId).build();
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setNewOwnerId(String newOwnerId) {
        this.newOwnerId = newOwnerId;
    }
}
