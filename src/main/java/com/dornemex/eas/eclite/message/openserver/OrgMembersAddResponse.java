package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * Only the success/error envelope counts.
 */
public class OrgMembersAddResponse extends BaseJsonResponse {

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
    }
}
