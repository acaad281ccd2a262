package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * getWiFi: {ssid, bssid} of the connected Wi-Fi; an error when Wi-Fi is not connected.
 */
public class GetWiFiOperation extends BaseJsOperation {
    public GetWiFiOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        if (info == null || info.getNetworkId() == -1) {
            response.setFailure("wifi not connected");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("ssid", info.getSSID() != null ? info.getSSID().replace("\"", "") : "");
        data.put("bssid", info.getBSSID());
        response.setData(data);
    }
}
