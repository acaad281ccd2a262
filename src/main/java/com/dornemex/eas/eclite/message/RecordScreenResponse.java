package com.dornemex.eas.eclite.message;

import android.util.Log;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * Only logs the raw body; nothing is parsed or kept.
 */
public class RecordScreenResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        Log.d("ScreenResponse", body.toString());
    }
}
