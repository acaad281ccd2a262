/*
 * Sends video-room commands whose replies only need their status checked: forbidding a user,
 * inviting users, the active push, resending an invitation and quitting. Each static factory picks
 * an endpoint and fills a new VideoNormalBean with the ids it needs, the constructor keeps that
 * bean, execute enqueues the request on NetworkManager, and getPureJSON serializes the bean as the
 * body. Because parse yields null, callbacks learn only whether the call succeeded.
 */
package com.galvonex.meeting.video.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.video.request.bean.VideoNormalBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 只需要验证状态码，不需要额外的数据
 */

class VideoNoResponseModelRequest extends PureJSONRequest<String> {
    /**
     * Set once by the constructor from a factory; each factory creates a fresh bean, so no two
     * requests share a body.
     */
    private VideoNormalBean normalBean;
    private VideoNoResponseModelRequest(String url, ResponseCallback<String> callback, VideoNormalBean normalBean) {
        super(url, callback);
        this.normalBean = normalBean;
    }

    /**
     * Wraps the single user id in a one-element list and reuses newForbidUsers; for example user
     * "u1" is sent as the list ["u1"].
     */
    static VideoNoResponseModelRequest newForbidUser(ResponseCallback<String> callback, String roomId, String userId) {
        return newForbidUsers(callback, roomId, Collections.singletonList(userId));
    }

    /**
     * Sends the single invitee to the activePush endpoint as a one-element list set through
     * setUserIds, whereas newInvite uses setInvitedIds on the invite endpoint.
     */
    static VideoNoResponseModelRequest newInviteOne(ResponseCallback<String> callback, String roomId, String userId) {
        return newActivePush(callback, roomId, Collections.singletonList(userId));
    }

    static VideoNoResponseModelRequest newInvite(ResponseCallback<String> callback, String roomId, List<String> userIds) {
        return new VideoNoResponseModelRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/invite"), callback,
                new VideoNormalBean().setInvitedIds(roomId, userIds));
    }

    private static VideoNoResponseModelRequest newForbidUsers(ResponseCallback<String> callback, String roomId, List<String> userIds) {
        return new VideoNoResponseModelRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/forbidUser"), callback,
                new VideoNormalBean().setUserIds(roomId, userIds));
    }

    private static VideoNoResponseModelRequest newActivePush(ResponseCallback<String> callback, String roomId, List<String> userIds) {
        return new VideoNoResponseModelRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/activePush"), callback,
                new VideoNormalBean().setUserIds(roomId, userIds));
    }

    /**
     * Carries only the invitation id, with no room or user ids.
     */
    static VideoNoResponseModelRequest newPushInvite(ResponseCallback<String> callback, String invitationId) {
        return new VideoNoResponseModelRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/pushinvite"), callback,
                new VideoNormalBean().setInvitationId(invitationId));
    }

    static VideoNoResponseModelRequest newQuit(ResponseCallback<String> callback, String yzjRoomId) {
        return new VideoNoResponseModelRequest(UrlUtils.buildUrl("openapi/client/v1/livestream/api/videoCf/quit"), callback,
                new VideoNormalBean().setYzjRoomId(yzjRoomId));
    }

    void execute() {
        NetworkManager.getInstance().enqueue(this);
    }

    @Override public String getPureJSON() throws JSONException {
        return JsonHelper.getInstance().toJson(normalBean);
    }

    /**
     * The reply body is not read; the result handed on is null on every success.
     */
    @Override protected String parse(String json) throws ParseException {
        return null;
    }
}
