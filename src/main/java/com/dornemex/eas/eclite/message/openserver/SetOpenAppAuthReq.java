package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Saves whom an open app is authorised for: state carries hasSuperAdmin, flag the scope.
 */
public class SetOpenAppAuthReq extends Request {

    private String openAppId;
    private String eId;
    private String appId;
    private String authUser;
    private String personIds;
    private String roleIds;
    private int state;
    private int flag;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/openapp/setAuth");
    }

    @Override
    public Param[] getParams() {
        return Param.with("openAppId", openAppId).add("eId", eId).add("appId", appId).add("authUser", authUser)
                .add("personIds", personIds).add("roleIds", roleIds).addInt("state", state).addInt("flag", flag)
                .build();
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    public void setPersonIds(String personIds) {
        this.personIds = personIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
