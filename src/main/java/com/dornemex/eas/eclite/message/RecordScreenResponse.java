/*
 * Decoder that keeps nothing from the reply and only writes its JSON body to the debug log under
 * the ScreenResponse tag.
 */
package com.dornemex.eas.eclite.message;

import android.util.Log;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class RecordScreenResponse extends BaseJsonResponse {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        Log.d("ScreenResponse", body.toString());
    }
}
