/*
 * Static entry points for live-session server calls. Each method builds a request object through a
 * static factory, fills it with the room id and other arguments, and sends it. Results come back
 * through the supplied callback, with three exceptions: getList returns its result directly, and
 * quitLive and deleteLive pass a fresh RequestCallback, so the caller gets no result.
 */
package com.galvonex.meeting.live.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.meeting.live.request.model.LiveHeartBeatCtoModel;
import com.galvonex.meeting.live.request.model.LiveShareCtoModel;
import com.galvonex.meeting.live.request.model.LiveStateCtoModel;
import com.galvonex.meeting.live.request.model.LiveUserCtoModel;
import com.galvonex.networksdk.network.Response;

import java.util.List;

public class LiveRequestHelper {
    /**
     * 开始
     */
    public static void startLive(@NonNull String yzjRoomId, LiveCtoRequest requestCallback) {
        // The room id is written into the request's bean after the request is created and before
        // send, so it is already set when send runs.
        LiveStartRequest request = LiveStartRequest.createWithRoomId(requestCallback);
        request.getBean().setYzjRoomId(yzjRoomId);
        request.send();
    }

    public static void updateLiveMaster(String yzjRoomId, String liveMasterUid, int liveMasterSrcType, RequestCallback requestCallback) {
        LiveNoResponseModelRequest.updateMaster(requestCallback, yzjRoomId, liveMasterUid, liveMasterSrcType).send();
    }

    public static void updateLiveMasterTitle(String yzjRoomId, String liveMasterUid, int liveMasterSrcType, String title, RequestCallback requestCallback) {
        LiveNoResponseModelRequest.updateMasterAndTitle(requestCallback, yzjRoomId, liveMasterUid, liveMasterSrcType, title).send();
    }

    public static void updateLiveInfo(String yzjRoomId, String title, RequestCallback requestCallback) {
        LiveNoResponseModelRequest.updateInfo(requestCallback, yzjRoomId, title).send();
    }

    /**
     * inviteeIds is passed on as given; this method does not check it for null or empty.
     */
    public static void inviteLiveUsers(String yzjRoomId, List<String> inviteeIds, RequestCallback requestCallback) {
        LiveNoResponseModelRequest.invite(requestCallback, yzjRoomId, inviteeIds).send();
    }

    /**
     * Starts a session from a list of invitees rather than an existing room id, and shareGroupId
     * may be null. The chained setters each return the same bean, so all four values are on the
     * request sent below.
     */
    public static void startLiveWithInvitees(@NonNull List<String> inviteeIds, @Nullable String shareGroupId, boolean muteRing, int fromType, LiveCtoRequest requestCallback) {
        LiveStartRequest request = LiveStartRequest.createWithInvitees(requestCallback);
        request.getBean()
                .setInviteeIds(inviteeIds)
                .setShareGroupId(shareGroupId)
                .setMuteRing(muteRing)
                .setFromType(fromType);
        request.send();
    }

    public static void removeLiveUser(String yzjRoomId, String userId, RequestCallback requestCallback) {
        LiveNoResponseModelRequest.removeUser(requestCallback, yzjRoomId, userId).send();
    }

    public static void endLive(String yzjRoomId, RequestCallback requestCallback) {
        LiveNoResponseModelRequest.end(requestCallback, yzjRoomId).send();
    }

    public static void fetchHeartBeat(String roomId, Response.ResponseCallback<LiveHeartBeatCtoModel> callback) {
        LiveHeartBeatRequest.create(callback, roomId).send();
    }

    /**
     * Returns the list directly rather than through a callback, so the calling thread waits until
     * the request finishes.
     */
    public static List<CommonRoomInfoCtoModel> getList() {
        return LiveListRequest.create().requestSync();
    }

    /**
     * Fetching the master and fetching the invitees both use LiveUserCtoModel as the response type
     * and differ only in the factory used.
     */
    public static void fetchLiveMaster(String yzjRoomId, Response.ResponseCallback<LiveUserCtoModel> callback) {
        LiveUserRequest.createMasterRequest(callback, yzjRoomId).send();
    }

    public static void fetchLiveInvitees(String yzjRoomId, Response.ResponseCallback<LiveUserCtoModel> callback) {
        LiveUserRequest.createInviteeRequest(callback, yzjRoomId).send();
    }

    public static void fetchLiveShares(String yzjRoomId, Response.ResponseCallback<List<LiveShareCtoModel>> callback) {
        LiveShareRequest.create(callback, yzjRoomId).send();
    }

    public static void fetchLiveInfo(String yzjRoomId, Response.ResponseCallback<CommonRoomInfoCtoModel> callback) {
        LiveInfoRequest.create(callback, yzjRoomId).send();
    }

    /**
     * The state response is the summary model with title, creator, creation and destroy times, and
     * the participant total.
     */
    public static void fetchLiveState(String yzjRoomId, Response.ResponseCallback<LiveStateCtoModel> callback) {
        LiveStateRequest.create(callback, yzjRoomId).send();
    }

    /**
     * A new, bare RequestCallback receives the outcome, so nothing is reported back to the caller.
     */
    public static void quitLive(String yzjRoomId){
        LiveNoResponseModelRequest.quit(
                        new RequestCallback(),
                        yzjRoomId)
                        .send();

    }

    /**
     * As with quitLive, the outcome goes to a fresh RequestCallback and is not passed back.
     */
    public static void deleteLive(String yzjRoomId) {
        LiveNoResponseModelRequest.delete(new RequestCallback(),yzjRoomId)
                .send();

    }
}
