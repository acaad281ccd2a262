package com.galvonex.meeting.common.request;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

/**
 * A meeting request whose body is an object sent as JSON and whose reply is read into cls (a String
 * reply is kept as it is; no class keeps the raw text too).
 */
public class ObjectJsonRequest<T> extends PureJSONRequest<T> {
    private final Object body;
    private final Class<T> cls;

    public ObjectJsonRequest(String url, Response.ResponseCallback<T> callback, Object body, Class<T> cls) {
        super(url, callback);
        this.body = body;
        this.cls = cls;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return body == null ? "{}" : JsonHelper.getGson().toJson(body);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T parse(String json) throws ParseException {
        if (cls == null || cls == String.class) {
            return (T) json;
        }
        try {
            return JsonHelper.getGson().fromJson(json, cls);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
