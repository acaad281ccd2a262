package com.dornemex.eas.eclite.message.openserver.team;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Dissolves the team (network) networkId.
 */
public class DissolveTeamRequest extends Request {

    private String networkId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/team/dissolve");
    }

    @Override
    public Param[] getParams() {
        return Param.with("networkId", networkId).build();
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
}
