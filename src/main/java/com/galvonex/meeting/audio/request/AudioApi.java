/*
 * Static helpers that build request bodies and enqueue them on NetworkManager, with relative paths
 * resolved by UrlUtils.buildUrl. Most calls use postRequest, which sends only a channel id in an
 * AudioNormalBean and parses the reply into a given class. heartbeat, invite and createMeeting
 * fill extra fields, the reminder lists parse through RemindListRequest, and getList runs
 * synchronously. All other results arrive later through the supplied callback.
 */
package com.galvonex.meeting.audio.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.zennonia.yzj.R;
import com.galvonex.meeting.audio.request.bean.AudioNormalBean;
import com.galvonex.meeting.audio.request.bean.CreateBean;
import com.galvonex.meeting.audio.request.model.AudioEndCtoModel;
import com.galvonex.meeting.audio.request.model.AudioHeartCtoModel;
import com.galvonex.meeting.audio.request.model.InviteeIdsModel;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.List;

public class AudioApi {

    public static void heartbeat(String channelId, int uid, Response.ResponseCallback<AudioHeartCtoModel> callback) {
        AudioNormalBean bean = new AudioNormalBean();
        bean.setChannelId(channelId);
        // A uid of 0 is treated as absent and is not set on the bean.
        if (uid != 0) {
            bean.setUid(uid);
        }
        ObjectJsonRequest<AudioHeartCtoModel> request = new ObjectJsonRequest<>(UrlUtils.buildUrl("openapi/client/v1/meeting/api/mobile/v2/hearbeat.json"), callback, bean, AudioHeartCtoModel.class);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * The reply is parsed as XVoiceGroup and handed to AudioJoinCallback, which also records the
     * provider app id.
     */
    public static void join(String channelId, AudioJoinCallback callback) {
        postRequest(channelId, "openapi/client/v1/meeting/api/mobile/v2/join.json", callback, XVoiceGroup.class);
    }

    public static void getChannelInfo(String channelId, Response.ResponseCallback<XVoiceGroup> callback) {
        postRequest(channelId, "openapi/client/v1/meeting/api/mobile/v2/channelInfo.json", callback, XVoiceGroup.class);
    }

    /**
     * Shared by listReminds and listPhoneReminds; only the path differs. The body is just the
     * channel id, and the reply is parsed by RemindListRequest into a list of strings.
     */
    private static void getReminds(String path, String channelId, Response.ResponseCallback<List<String>> callback) {
        AudioNormalBean bean = new AudioNormalBean();
        bean.setChannelId(channelId);
        RemindListRequest request = new RemindListRequest(UrlUtils.buildUrl(path), callback, bean);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * The type parameter ties the callback's result type to the class the reply is parsed into.
     * For example, endMeeting passes AudioEndCtoModel for both.
     */
    private static <T> void postRequest(String channelId, String path, Response.ResponseCallback<T> callback, Class<T> cls) {
        AudioNormalBean bean = new AudioNormalBean();
        bean.setChannelId(channelId);
        ObjectJsonRequest<T> request = new ObjectJsonRequest<T>(UrlUtils.buildUrl(path), callback, bean, cls);
        NetworkManager.getInstance().enqueue(request);
    }

    public static void invite(String channelId, List<String> userIds, Response.ResponseCallback<String> callback) {
        AudioNormalBean bean = new AudioNormalBean();
        bean.setChannelId(channelId);
        bean.setUserIds(userIds);
        ObjectJsonRequest<String> request = new ObjectJsonRequest<>(UrlUtils.buildUrl("openapi/client/v1/meeting/api/mobile/v2/invite.json"), callback, bean, String.class);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * The title is formatted from a string resource with the current user's name from Me.get().
     * The reply is an XVoiceGroup delivered to an AudioJoinCallback, as with join.
     */
    public static void createMeeting(@NonNull List<String> userIds, @Nullable String groupId, boolean muteRing, int fromType, AudioJoinCallback callback) {
        CreateBean bean = new CreateBean();
        bean.setFromType(fromType);
        bean.setMuteRing(muteRing);
        bean.setGroupId(groupId);
        bean.setInviteeIds(userIds);
        bean.setTitle(ContextUtils.formatString(R.string.meeting_create_title_format_audio, Me.get().name));
        ObjectJsonRequest<XVoiceGroup> request = new ObjectJsonRequest<>(UrlUtils.buildUrl("openapi/client/v1/meeting/api/mobile/v2/start.json"), callback, bean, XVoiceGroup.class);
        NetworkManager.getInstance().enqueue(request);
    }

    public static void endMeeting(String channelId, Response.ResponseCallback<AudioEndCtoModel> callback) {
        postRequest(channelId, "openapi/client/v1/meeting/api/mobile/v2/end.json", callback, AudioEndCtoModel.class);
    }

    /**
     * A RequestCallback is accepted where the reply is parsed as a String. remindByPhone uses the
     * same pattern on the phone path.
     */
    public static void remind(String channelId, RequestCallback callback) {
        postRequest(channelId, "openapi/client/v1/meeting/api/mobile/remind.json", callback, String.class);
    }

    public static void quit(String channelId, Response.ResponseCallback<AudioEndCtoModel> callback) {
        postRequest(channelId, "openapi/client/v1/meeting/api/mobile/v2/quit.json", callback, AudioEndCtoModel.class);

    }

    public static void remindByPhone(String channelId, RequestCallback callback) {
        postRequest(channelId, "openapi/client/v1/meeting/api/mobile/phone/remind.json", callback, String.class);
    }

    /**
     * The group id is sent in the channel id field.
     */
    public static void getInvitees(String groupId, Response.ResponseCallback<InviteeIdsModel> callback) {
        postRequest(groupId, "openapi/client/v1/meeting/api/mobile/v2/invitees.json", callback, InviteeIdsModel.class);
    }

    public static void listReminds(String channelId,Response.ResponseCallback<List<String>>callback){
        getReminds("openapi/client/v1/meeting/api/mobile/listReminds.json",channelId,callback);
    }

    public static void listPhoneReminds(String channelId,Response.ResponseCallback<List<String>>callback){
        getReminds("openapi/client/v1/meeting/api/mobile/phone/listReminds.json",channelId,callback);
    }

    /**
     * Uses executeSync rather than enqueue, so the caller waits for the list and gets it as a
     * return value.
     */
    public static List<XVoiceGroup> getList() {
        return new AudioListRequest().fetchList();
    }
}
