/*
 * Asks for the video status of the people currently in a room. newCurrentUser builds a
 * VideoNormalBean holding the room id and targets the currentUser endpoint, execute enqueues it on
 * NetworkManager, getPureJSON sends that bean, and parse reads the reply as a list of
 * VideoUserStatusModel.
 */
package com.galvonex.meeting.video.request;

import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.video.request.bean.VideoNormalBean;
import com.galvonex.meeting.video.request.model.VideoUserStatusModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;

/**
 * 视频会议 获取当前参会人
 */

class VideoUserRequest extends PureJSONRequest<List<VideoUserStatusModel>> {
    /**
     * Supplied by the factory and never changed afterwards.
     */
    private VideoNormalBean normalBean;

    private VideoUserRequest(String url, ResponseCallback callback, VideoNormalBean normalBean) {
        super(url, callback);
        this.normalBean = normalBean;
    }

    static VideoUserRequest newCurrentUser(ResponseCallback<List<VideoUserStatusModel>> callback, String yzjRoomId) {
        return new VideoUserRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/currentUser"), callback, new VideoNormalBean()
                .setYzjRoomId(yzjRoomId));
    }

    void execute() {
        NetworkManager.getInstance().enqueue(this);
    }

    @Override public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(normalBean);
    }

    /**
     * A Gson TypeToken is needed because, under erasure, a Class object cannot carry the element
     * type of a generic List.
     */
    @Override protected List<VideoUserStatusModel> parse(String json) throws ParseException {
        return JsonHelper.getInstance().fromJson(json, new TypeToken<List<VideoUserStatusModel>>() {
        }.getType());
    }
}
