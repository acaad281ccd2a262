package com.dornemex.eas.eclite.message.openserver.team;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The signed-in user leaves the team networkId.
 */
public class QuitTeamRequest extends Request {

    private String networkId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/team/quit");
    }

    @Override
    public Param[] getParams() {
        return Param.with("networkId", networkId).build();
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
}
