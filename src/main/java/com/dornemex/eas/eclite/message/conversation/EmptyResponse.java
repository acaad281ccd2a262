/*
 * Decodes a JSON reply whose body carries nothing needed, so decodeBody reads no fields at all.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class EmptyResponse extends BaseJsonResponse {

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
    }
}
