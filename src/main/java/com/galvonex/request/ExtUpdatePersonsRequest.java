/*
 * Asks the server for person IDs changed since a timestamp and decodes the reply with Gson into
 * Resp, which carries a new updateTime, a more flag and the list of ID strings. The updateTime
 * from the previous Resp is the value to pass back in as ts for the next request.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求时需要带着上次请求得到的时间戳（updateTime）
 */
public class ExtUpdatePersonsRequest extends PureJSONRequest<ExtUpdatePersonsRequest.Resp> {

    private long ts;
    public ExtUpdatePersonsRequest(long ts,Response.ResponseCallback<Resp> callback) {
        super(UrlUtils.createRequestUrl("xuntong/ecLite/convers/extUpdatePersonIds"), callback);
        this.ts = ts;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json=new JSONObject();
        json.put("updateTime",ts);
        return json.toString();
    }

    @Override
    protected Resp parse(String jsonString) throws ParseException {
        return new Gson().fromJson(jsonString, Resp.class);
    }

    /**
     * Gson maps reply keys to these public fields by name, so renaming a field breaks decoding of
     * that key without any error.
     */
    public static class Resp implements IProguardKeeper {
        public long updateTime;
        public boolean more;
        public List<String> list;

    }
}
