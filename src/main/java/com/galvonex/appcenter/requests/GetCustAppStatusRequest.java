/*
 * Queries whether an app is open for the current user and which auth data it carries. It sends the
 * app id and the stored open token as JSON, with the fixed appkey and the signature in the
 * headers. The reply is parsed into an AppStatus holding an open flag and an optional array of
 * strings.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustAppStatusRequest extends PureJSONRequest<GetCustAppStatusRequest.AppStatus> {
    private String appId;

    public GetCustAppStatusRequest(String appId, Response.ResponseCallback<AppStatus> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/getCustAppStatus"), callback);
        this.appId = appId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("appId", appId);
        jo.put("token", PreferenceStore.getInstance().getOpenToken());
        return jo.toString();
    }

    @Override
    protected AppStatus parse(String s) throws ParseException {
        try {
            JSONObject jo = new JSONObject(s);
            AppStatus status = new AppStatus();
            // optBoolean gives false when isOpen is missing or is not a boolean.
            status.setOpen(jo.optBoolean("isOpen"));
            JSONArray array = jo.optJSONArray("authDatas");
            // Without an authDatas array, authDatas stays null in the result, so callers must
            // check for null rather than for an empty array.
            if (array != null) {
                String[] authDatas = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // toString turns each element into text whatever its JSON type: for example, 5
                    // becomes "5" and a nested object becomes its JSON text.
                    authDatas[i] = array.get(i).toString();
                }
                status.setAuthDatas(authDatas);
            }

            return status;
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }

    public static class AppStatus {
        private boolean isOpen;
        /**
         * This is null when the response had no authDatas array; otherwise it has the same length
         * and order as that array.
         */
        private String[] authDatas;

        public String[] getAuthDatas() {
            return authDatas;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setAuthDatas(String[] authDatas) {
            this.authDatas = authDatas;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }
    }
}
