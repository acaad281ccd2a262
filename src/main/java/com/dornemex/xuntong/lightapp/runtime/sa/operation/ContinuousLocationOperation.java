/*
 * Answers a JavaScript location request with the last location known to LocationManager2, then
 * stops the location work registered under the "JSContinuousLocation" tag. The work runs on the UI
 * thread after the response is marked pending, and each call dispatches once: location data on
 * success, an error otherwise.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.location.LocationInfo;
import com.galvonex.location.LocationManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinuousLocationOperation extends BaseJsOperation{

    public ContinuousLocationOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request,final  JsResponse response) throws Exception {
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                LocationInfo info = LocationManager2.getInstance(mActivity).getLastLocation();
                // hasError stays true both when no location is known and when the JSON conversion
                // throws, so either case falls through to the single error dispatch below.
                boolean hasError = true;
                if (info != null) {
                    KDLocation kdLocation = new KDLocation(info);
                    try {
                        JSONObject location = KDLocation.kdLocationToJson(kdLocation);
                        hasError = false;
                        response.setData(location);
                        response.dispatch();
                    } catch (JSONException e) {
                    }
                }
                if(hasError){
                    response.setSuccess(false);
                    response.setError(ContextUtils.getString2(R.string.js_bridge_11));
                    response.dispatch();
                }
                // Location is stopped after every outcome, success or failure.
                LocationManager2.getInstance(mActivity).stopLocation("JSContinuousLocation");
            }
        });

    }
}
