/*
 * Tells the bound web view that the app came back to the foreground, sending the returned app's id
 * as JSON in an APP_BACK event.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.AppBackData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app返回到前台
 */
public class AppBackEvent extends BaseEventHandler<AppBackData> {

    @Override
    public void handle(AppBackData appBackData) {
        // A null argument sends nothing at all.
        if(null != appBackData){
            JSONObject object = new JSONObject();
            try {
                // If the put fails, the error is only printed and the possibly empty object is
                // still dispatched.
                object.put("appID" ,appBackData.appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventDispatcher.getInstance().dispatch(webView ,JsEvent.APP_BACK ,object.toString());
        }
    }
}
