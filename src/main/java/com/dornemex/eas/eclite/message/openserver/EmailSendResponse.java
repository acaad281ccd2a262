package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * A reply whose data the client does not read; only the success/error envelope counts.
 */
public class EmailSendResponse extends BaseJsonResponse {

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
    }
}
