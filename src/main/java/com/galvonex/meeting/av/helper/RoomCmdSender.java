/*
 * Sends numbered room commands through ILiveRoomManager, either to one user or to the whole group.
 * Each public method picks a command number and a payload builder. The payload is a CmdParamsBean
 * serialized by Gson, wrapped together with the number in a small JSON envelope and sent as a
 * custom message. Nothing is sent unless the manager reports that the room has been entered.
 */
package com.galvonex.meeting.av.helper;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.msg.ILiveCustomMessage;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.meeting.av.bean.CmdParamsBean;
import com.galvonex.meeting.av.callback.AvCallback;
import com.galvonex.meeting.av.callback.AvCallbackAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCmdSender {


    public static void agreeInvite() {
        sendHostCmdWithId(1798);
    }

    public static void rejectInvite() {
        sendHostCmdWithId(1799);
    }

    public static void enter() {
        sendGroupCmdWithInfo(2052);
    }

    public static void addInvitee(List<String> invitees) {
        sendGroupCmdDefault(2051, buildInviteeJson(invitees));
    }

    public static void requestMic() {
        sendHostCmdWithId(1791);
    }

    public static void sendCmd2055() {
        sendHostCmdWithId(2055);
    }


    /**
     * The given userId is the recipient, and the payload carries only the room id.
     */
    public static void sendCmd1795(String userId) {
        sendHostCmd(1795, userId);
    }

    public static void sendCmd1797(String userId) {
        sendHostCmd(1797, userId);
    }

    public static void sendCmd2059() {
        sendHostCmdWithId(2059);
    }

    public static void sendCmd2060() {
        sendHostCmdWithId(2060);
    }

    /**
     * Sends the video-user list only to localUserId, while sendCmd2061 broadcasts the same kind of
     * list to the group.
     */
    public static void sendCmd2062(List<CmdParamsBean.VideoUser> users, String localUserId) {
        sendHostCmdTo(2062, buildVideoUsersJson(users), localUserId);
    }

    public static void sendCmd2061(List<CmdParamsBean.VideoUser> users) {
        sendGroupCmdDefault(2061, buildVideoUsersJson(users));
    }

    public static void sendCmd2063() {
        sendGroupCmdWithInfo(2063);
    }

    public static void sendCmd2054(String userId) {
        sendHostCmd(2054, userId);
    }

    /**
     * The only one-to-one command that reports its result to the caller's callback; the others
     * pass a fresh AvCallbackAdapter.
     */
    public static void sendCmd2049(String hostId, AvCallback callback) {
        sendC2CCmd(2049, hostId, callback);
    }

    public static void sendLiveMasterCmd(String webId) {
        sendGroupCmdDefault(2050, buildWebIdJson(webId));
    }

    public static void sendLiveMasterSrcCmd(String uid, int srcType) {
        // The payload sets liveMasterUid and liveMasterSrcType alongside the room id.
        sendGroupCmd(1790, buildLiveMasterJson(uid, srcType), new AvCallbackAdapter());
    }

    private static String buildLiveMasterJson(String uid, int srcType) {
        CmdParamsBean bean = new CmdParamsBean();
        bean.setLiveMasterUid(uid);
        bean.setLiveMasterSrcType(srcType);
        return JsonHelper.getGson().toJson(bean);
    }

    private static String buildWebIdJson(String webId) {
        CmdParamsBean bean = new CmdParamsBean();
        bean.setWebId(webId);
        return JsonHelper.getGson().toJson(bean);
    }

    private static String buildInviteeJson(List<String> invitees) {
        CmdParamsBean bean = new CmdParamsBean();
        bean.setInviteeIds(invitees);
        return JsonHelper.getGson().toJson(bean);
    }

    private static String buildVideoUsersJson(List<CmdParamsBean.VideoUser> users) {
        CmdParamsBean bean = new CmdParamsBean();
        bean.setVideoUsers(users);
        return JsonHelper.getGson().toJson(bean);
    }

    /**
     * Targets whatever host id ILiveRoomManager holds at the moment of the call.
     */
    private static void sendHostCmdWithId(int cmdType) {
        sendHostCmd(cmdType, ILiveRoomManager.getInstance().getHostId());
    }

    private static void sendGroupCmdWithInfo(int cmdType) {
        sendGroupCmdDefault(cmdType, buildHostInfoJson());
    }

    private static void sendHostCmdTo(int cmdType, String actionParam, String hostId) {
        sendC2CCmdTo(cmdType, actionParam, hostId, new AvCallbackAdapter());
    }

    private static void sendHostCmd(int cmdType, String hostId) {
        sendHostCmdTo(cmdType, buildHostInfoJson(), hostId);
    }

    private static void sendGroupCmdDefault(int cmdType, String actionParam) {
        sendGroupCmd(cmdType, actionParam, new AvCallbackAdapter());
    }

    private static void sendC2CCmd(int cmdType, String hostId, AvCallback callback) {
        sendC2CCmdTo(cmdType, buildHostInfoJson(), hostId, callback);
    }

    /**
     * If the room has not been entered, nothing is sent and cb is never called, so callers cannot
     * wait on it to finish.
     */
    public static void sendStatusCmd(AvCallback cb) {
        sendGroupCmd(2053, buildHostInfoJson(), cb);
    }

    /**
     * No setter is called, so the room id captured from AvMainHelper is the only field this bean
     * sets.
     */
    private static String buildHostInfoJson() {
        return JsonHelper.getGson().toJson(new CmdParamsBean());
    }

    /**
     * 单对单发命令
     *
     * @param cmdType  命令类型
     * @param hostId   主持人id
     * @param callback 发送回调
     */
    private static void sendC2CCmdTo(int cmdType, String actionParam, String hostId, AvCallback callback) {
        // A cmdType of -1 is never sent; no command number in this class is -1, so for these
        // commands only the room check applies.
        boolean isSend = ILiveRoomManager.getInstance().isEnterRoom() && cmdType != -1;
        if (isSend) {
            LogUtil.debug(TAG, "send2C: " + cmdType + "|" + actionParam);

            // The payload is embedded as a JSON string value rather than as an object; for
            // example, command 2052 with payload {"roomId":5} becomes
            // {"userAction":2052,"actionParam":"{\"roomId\":5}"}.
            String strData = buildCmdJson(cmdType, actionParam);
            // getBytes encodes with the platform default charset.
            ILiveCustomMessage customMessage = new ILiveCustomMessage(strData.getBytes(), "");
            ILiveRoomManager.getInstance().sendC2CMessage(hostId, customMessage, callback);
        }
    }

    private static void sendGroupCmd(int cmd, String actionParam, AvCallback callback) {
        boolean isSend = ILiveRoomManager.getInstance().isEnterRoom() && cmd != -1;
        if (isSend) {
            LogUtil.debug(TAG, "send2G: " + cmd + "|" + actionParam);
            String strData = buildCmdJson(cmd, actionParam);
            LogUtil.debug(TAG, "send2G: " + strData);
            ILiveCustomMessage customMessage = new ILiveCustomMessage(strData.getBytes(), "");
            ILiveRoomManager.getInstance().sendGroupMessage(customMessage, callback);
        }
    }

    private static String buildCmdJson(int cmdType, String actionParam) {
        JSONObject object = new JSONObject();
        try {
            object.put("userAction", cmdType);
            object.put("actionParam", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private static final String TAG = "e";

}
