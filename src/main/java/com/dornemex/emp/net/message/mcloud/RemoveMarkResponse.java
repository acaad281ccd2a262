package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * Only the success/error envelope counts.
 */
public class RemoveMarkResponse extends BaseJsonResponse {

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
    }
}
