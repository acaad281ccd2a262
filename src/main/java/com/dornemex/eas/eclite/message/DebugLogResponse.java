/*
 * Decoder that keeps nothing from the reply and only writes the body's JSON text to the log under
 * a fixed tag.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.galvonex.logsdk.LogUtil;

import org.json.JSONObject;

public class DebugLogResponse extends BaseJsonResponse {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        LogUtil.info("dalvikvm-T9", body.toString());
    }
}
