/*
 * Builds and sends the heartbeat request for one video room: newHeartBeat points the request at
 * the heartbeat endpoint and stores the room id in a VideoNormalBean, execute enqueues it on the
 * shared NetworkManager, getPureJSON serializes that bean as the body, and parse turns the reply
 * into a VideoHeartBeatCtoModel that reaches the callback.
 */
package com.galvonex.meeting.video.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.video.request.bean.VideoNormalBean;
import com.galvonex.meeting.video.request.model.VideoHeartBeatCtoModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

/**
 * 视频会议 心跳包
 */

class VideoHeartBeatRequest extends PureJSONRequest {
    /**
     * Holds the only input, the room id; it is created with the request and serialized each time
     * getPureJSON is called.
     */
    private VideoNormalBean normalBean = new VideoNormalBean();

    private VideoHeartBeatRequest(String url, ResponseCallback<VideoHeartBeatCtoModel> callback, String yzjRoomId) {
        super(url, callback);
        normalBean.setYzjRoomId(yzjRoomId);
    }

    static VideoHeartBeatRequest newHeartBeat(ResponseCallback<VideoHeartBeatCtoModel> callback, String yzjRoomId) {
        return new VideoHeartBeatRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/heartbeat"), callback, yzjRoomId);
    }

    void execute() {
        NetworkManager.getInstance().enqueue(this);
    }

    @Override public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(normalBean);
    }

    /**
     * The class extends the raw PureJSONRequest, so parse returns Object and hands the real
     * conversion to the typed parseHeartBeat.
     */
    @Override protected Object parse(String json) throws ParseException {
        return parseHeartBeat(json);
    }

    protected VideoHeartBeatCtoModel parseHeartBeat(String json) throws ParseException {
        return JsonHelper.getInstance().fromJson(json, VideoHeartBeatCtoModel.class);
    }
}
