package com.galvonex.meeting.live.request;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.live.request.bean.LiveNormalBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;

import java.lang.reflect.Type;

/**
 * A live-room request whose body is a LiveNormalBean (at least the room id) and whose reply is
 * parsed into the given type.
 */
abstract class LiveRoomRequest<T> extends PureJSONRequest<T> {
    static final String BASE = "openapi/client/v1/livestream/api/";

    /** The body: a LiveNormalBean, or another plain object for a body of other fields. */
    private final Object bean;
    private final Type type;

    LiveRoomRequest(String path, Response.ResponseCallback<T> callback, Object bean, Type type) {
        super(UrlUtils.buildUrl(BASE + path), callback);
        this.bean = bean;
        this.type = type;
    }

    static LiveNormalBean room(String yzjRoomId) {
        return new LiveNormalBean().setYzjRoomId(yzjRoomId);
    }

    void send() {
        NetworkManager.getInstance().enqueue(this);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(bean);
    }

    @Override
    protected T parse(String json) throws ParseException {
        // Requests that only need the status code have no type: their result is null.
        return type == null ? null : JsonHelper.getInstance().<T>fromJson(json, type);
    }
}
