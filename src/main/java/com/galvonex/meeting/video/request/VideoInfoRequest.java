/*
 * Fetches the details of one video room: newInfo targets the get endpoint with the room id stored
 * in a VideoNormalBean, execute enqueues the request on NetworkManager, getPureJSON sends that
 * bean as the JSON body, and parse maps the reply onto CommonRoomInfoCtoModel for the callback.
 */
package com.galvonex.meeting.video.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.video.request.bean.VideoNormalBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

/**
 * 视频会议 获取详情
 */

class VideoInfoRequest extends PureJSONRequest {
    private VideoNormalBean normalBean = new VideoNormalBean();

    private VideoInfoRequest(String url, ResponseCallback<CommonRoomInfoCtoModel> callback, String yzjRoomId) {
        super(url, callback);
        normalBean.setYzjRoomId(yzjRoomId);
    }

    static VideoInfoRequest newInfo(ResponseCallback<CommonRoomInfoCtoModel> callback, String yzjRoomId) {
        return new VideoInfoRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/get"), callback, yzjRoomId);
    }

    public void execute() {
        NetworkManager.getInstance().enqueue(this);
    }

    @Override public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(normalBean);
    }

    /**
     * The raw superclass makes parse return Object; parseInfo keeps the concrete
     * CommonRoomInfoCtoModel type for the actual conversion.
     */
    @Override protected Object parse(String json) throws ParseException {
        return parseInfo(json);
    }

    protected CommonRoomInfoCtoModel parseInfo(String json) throws ParseException {
        return JsonHelper.getInstance().fromJson(json, CommonRoomInfoCtoModel.class);
    }
}
