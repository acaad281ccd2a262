/*
 * Offers static entry points for the video meeting calls: each method builds the matching request
 * through that request's factory, fills in its parameters and starts it. All calls except getList
 * are queued on NetworkManager and report through the supplied callback; getList runs
 * synchronously and returns the list itself. The request classes are package-private, so code
 * outside this package reaches these endpoints only through these methods.
 */
package com.galvonex.meeting.video.request;

import android.support.annotation.NonNull;

import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.meeting.video.request.model.VideoHeartBeatCtoModel;
import com.galvonex.meeting.video.request.model.VideoUserStatusModel;
import com.galvonex.networksdk.network.Response.ResponseCallback;

import java.util.List;

/**
 * 封装视频会议的相关请求
 */

public class VideoRequests {
    /**
     * 加入视频会议
     * @param yzjRoomId 视频会议的平台唯一标识
     */
    public static void joinRoom(@NonNull String yzjRoomId, VideoStartCallback callback) {
        VideoStartRequest request = VideoStartRequest.newJoin(callback);
        // getPureJSON serializes this bean, so the room id has to be set on it before execute is
        // called.
        request.getBean().setYzjRoomId(yzjRoomId);
        request.execute();
    }

    /**
     * 禁言
     */
    public static void forbidUser(String yzjRoomId, String userId, RequestCallback callback) {
        VideoNoResponseModelRequest.newForbidUser(callback, yzjRoomId, userId).execute();
    }

    /**
     * 邀请多个人进入视频会议
     */
    public static void inviteUsers(String roomId, List<String> userIds, RequestCallback callback) {
        VideoNoResponseModelRequest.newInvite(callback, roomId, userIds).execute();
    }

    /**
     * 创建并且开始一个视频会议
     * @param inviteeIds  被邀请人列表
     * @param muteRing    是否静音铃声
     * @param fromWhere   发起入口
     * @param callback    回调函数
     */
    public static void establishMeeting(List<String> inviteeIds,
            boolean muteRing, int fromWhere, VideoStartCallback callback) {
        VideoStartRequest request = VideoStartRequest.newEstablish(callback);
        // The setters chain, so invitees, ring muting and entry type all land on the same bean; no
        // room id is set for establishing.
        request.getBean().setInviteeIds(inviteeIds).setMuteRing(muteRing).setFromType(fromWhere);
        request.execute();
    }

    /**
     * 创建并且开始一个视频会议，附带unionId和回调地址
     */
    public static void establishMeetingWithCallback(List<String> inviteeIds,
            boolean muteRing, int fromWhere, String callbackExtra, String pushCardId, VideoStartCallback callback) {
        VideoStartRequest request = VideoStartRequest.newEstablish(callback);
        // callbackExtra is stored as the union id and pushCardId as the callback URL, on top of
        // the fields establishMeeting sets.
        request.getBean().setInviteeIds(inviteeIds).setMuteRing(muteRing).setFromType(fromWhere).setUnionId(callbackExtra).setCallbackUrl(pushCardId);
        request.execute();
    }

    /**
     * 邀请一个人参加视频会议
     * @param roomId    会议对应的平台唯一标识
     * @param inviteeId 被邀请人id
     */
    public static void activePush(String roomId, String inviteeId, RequestCallback callback) {
        // Routed through newInviteOne, which posts to the activePush endpoint.
        VideoNoResponseModelRequest.newInviteOne(callback, roomId, inviteeId).execute();
    }

    /**
     * 邀请一个人参加视频会议
     * @param invitationId inviteId
     */
    public static void pushInvite(String invitationId, RequestCallback callback) {
        VideoNoResponseModelRequest.newPushInvite(callback, invitationId).execute();
    }

    /**
     * 发送一个心跳，来告诉数据我还活着
     * @param yzjRoomId 会议对应的平台唯一标识
     */
    public static void heartBeat(String yzjRoomId, ResponseCallback<VideoHeartBeatCtoModel> callback) {
        VideoHeartBeatRequest.newHeartBeat(callback, yzjRoomId).execute();
    }

    /**
     * 获取与当前用户相关的视频会议
     */
    public static List<CommonRoomInfoCtoModel> getList() {
        // Goes through executeSync instead of a callback, so the caller waits for the reply and
        // gets an empty list when there is none.
        return VideoListRequest.newList().fetchList();
    }

    /**
     * 查询会议列表里对应的多个userId的视频状态
     */
    public static void getCurrentUsers(String yzjRoomId, ResponseCallback<List<VideoUserStatusModel>> callback) {
        VideoUserRequest.newCurrentUser(callback, yzjRoomId).execute();
    }

    /**
     * 获取视频会议的详情
     * @param yzjRoomId    视频会议对应的系统唯一标识
     * @param callback 请求结果的回调
     */
    public static void getInfo(String yzjRoomId, ResponseCallback<CommonRoomInfoCtoModel> callback) {
        VideoInfoRequest.newInfo(callback, yzjRoomId).execute();
    }

    /**
     * 退出视频会议
     * @param yzjRoomId    视频会议对应的系统唯一标识
     */
    public static void quit(String yzjRoomId) {
        // A fresh RequestCallback is used, so the caller gets no notice of whether quitting
        // succeeded.
        VideoNoResponseModelRequest.newQuit(new RequestCallback(), yzjRoomId).execute();
    }
}
