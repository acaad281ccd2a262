/*
 * Builds the request that either creates or joins a video meeting. newEstablish and newJoin differ
 * only in endpoint; both carry a VideoCtoBean that VideoRequests fills through getBean before
 * execute enqueues the request, getPureJSON serializes that bean, and parseModel turns the reply
 * into a VideoCtoModel for the VideoStartCallback.
 */
package com.galvonex.meeting.video.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.video.request.bean.VideoCtoBean;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

/**
 * 创建|加入 视频会议的请求
 */

class VideoStartRequest extends PureJSONRequest {
    /**
     * Created with the request and exposed through getBean; whatever is set on it before execute
     * forms the body.
     */
    private VideoCtoBean bean = new VideoCtoBean();

    private VideoStartRequest(String url, ResponseCallback<VideoCtoModel> callback) {
        super(url, callback);
    }

    static VideoStartRequest newEstablish(VideoStartCallback callback) {
        return new VideoStartRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/establish"), callback);
    }

    static VideoStartRequest newJoin(VideoStartCallback callback) {
        return new VideoStartRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/join"), callback);
    }

    void execute() {
        NetworkManager.getInstance().enqueue(this);
    }

    VideoCtoBean getBean() {
        return bean;
    }

    @Override public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(bean);
    }

    /**
     * The raw superclass makes parse return Object, so it delegates to the typed parseModel.
     */
    @Override protected Object parse(String json) throws ParseException {
        return parseModel(json);
    }

    protected VideoCtoModel parseModel(String json) throws ParseException {
        return JsonHelper.getInstance().fromJson(json, VideoCtoModel.class);
    }
}
