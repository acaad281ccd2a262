package com.galvonex.meeting.live.request;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.live.request.bean.LiveCtoBean;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;

/**
 * Starts a live broadcast: in a room that exists (by its id), or a new one with invitees.
 */
class LiveStartRequest extends PureJSONRequest<LiveCtoModel> {
    private final LiveCtoBean bean = new LiveCtoBean();

    private LiveStartRequest(String path, LiveCtoRequest callback) {
        super(UrlUtils.buildUrl(LiveRoomRequest.BASE + path), callback);
    }

    static LiveStartRequest createWithRoomId(LiveCtoRequest callback) {
        return new LiveStartRequest("live/join", callback);
    }

    static LiveStartRequest createWithInvitees(LiveCtoRequest callback) {
        return new LiveStartRequest("live/establish", callback);
    }

    /** The body itself, filled by the caller before send. */
    LiveCtoBean getBean() {
        return bean;
    }

    void send() {
        NetworkManager.getInstance().enqueue(this);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(bean);
    }

    @Override
    protected LiveCtoModel parse(String json) throws ParseException {
        return JsonHelper.getInstance().fromJson(json, LiveCtoModel.class);
    }
}
