/*
 * Loads the video rooms related to the current user and returns them directly. newList builds the
 * request with no callback, fetchList runs it through NetworkManager.executeSync, and parse uses a
 * Gson TypeToken because a plain Class cannot describe List<CommonRoomInfoCtoModel>.
 */
package com.galvonex.meeting.video.request;

import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 视频会议 获取列表
 */

class VideoListRequest extends PureJSONRequest<List<CommonRoomInfoCtoModel>> {
    private VideoListRequest(String url, ResponseCallback callback) {
        super(url, callback);
    }

    static VideoListRequest newList() {
        // No callback is passed because the result is read from the return value of fetchList
        // rather than delivered later.
        return new VideoListRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/user/videoRooms/related"), null);
    }

    List<CommonRoomInfoCtoModel> fetchList() {
        Response<List<CommonRoomInfoCtoModel>> response = NetworkManager.getInstance().executeSync(this);
        // Never returns null: a missing response or a null parsed result both yield an empty
        // immutable list, so callers can iterate without checks.
        return response == null || response.getResult() == null ? Collections.<CommonRoomInfoCtoModel>emptyList() : response.getResult();
    }

    @Override public String getPureJSON() throws JSONException {
        // The body is always an empty JSON object; unlike the other requests, no bean is
        // serialized.
        return "{}";
    }

    @Override protected List<CommonRoomInfoCtoModel> parse(String json) throws ParseException {
        return JsonHelper.getInstance().fromJson(json, new TypeToken<List<CommonRoomInfoCtoModel>>() {}.getType());
    }
}
