package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * data: the app's authorisation (open app id, company, scope, and the persons and roles it is
 * given to), handed to the authorisation screen as GetOpenAppAuthRespParams.
 */
public class GetOpenAppAuthResp extends BaseJsonResponse {

    private GetOpenAppAuthRespParams params;

    public static class GetOpenAppAuthRespParams implements Serializable {
        private static final long serialVersionUID = 1L;
        public String openAppId;
        public String eId;
        public String appId;
        public String authUser;
        public String personIds;
        public String roleIds;
        public int hasSuperAdmin;
        public int authScope;
    }

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        params = new GetOpenAppAuthRespParams();
        params.openAppId = data.optString("openAppId", null);
        params.eId = data.optString("eId", null);
        params.appId = data.optString("appId", null);
        params.authUser = data.optString("authUser", null);
        params.personIds = data.optString("personIds", null);
        params.roleIds = data.optString("roleIds", null);
        params.hasSuperAdmin = data.optInt("state");
        params.authScope = data.optInt("flag");
    }

    public GetOpenAppAuthRespParams getParams() {
        return params;
    }
}
