package com.melvenix.android.upgrade;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest release of a channel against the running version; answers the
 * release as JSON: hasNewVersion, versionName, desc, force, url and md5 of the package.
 */
public class CheckVersionRequest extends PureJSONRequest<JSONObject> {

    private String channel;
    private String versionName;
    private int type;

    public CheckVersionRequest(Response.ResponseCallback<JSONObject> callback) {
        super(UrlUtils.buildUrl("/openaccess/upgrade/checkVersion"), callback);
    }

    public void setParams(String channel, String versionName, int type) {
        this.channel = channel;
        this.versionName = versionName;
        this.type = type;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("channel", channel).put("versionName", versionName).put("type", type)
                .put("platform", "android").toString();
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
