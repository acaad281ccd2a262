/*
 * Fans out the "extSystemMsg" command, a msgFromSystem array whose entries each carry a system
 * tag, a msg payload and an updateTime. handle walks the array. It first applies a network_version
 * edition change, then offers each entry to PushRouter. Entries PushRouter does not consume go
 * through an if-else chain keyed by system. Most branches compare a pushed timestamp against one
 * stored in TeamCache, UserSettings or AppPrefs and act only when the pushed one is newer.
 * fetchExtUsers pages external group users from the server, calling itself until the stored change
 * time catches up.
 */
package com.galvonex.im.cmdhandler;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.event.tag.EventHolder;
import com.melvenix.android.event.GroupInfoEvent;
import com.melvenix.android.event.VoiceEvent;
import com.melvenix.android.ui.homemain.menu.source.HomeMenuRepository;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.CompanyInfoUpdater;
import com.dornemex.eas.eclite.message.openserver.ExtraFriendSyncManager;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.galvonex.contact.status.StatusCache;
import com.galvonex.erp.model.ErpStatusManager;
import com.galvonex.im.command.AbsCmdHandler;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.im.focusAttention.FocusAttentionManager;
import com.galvonex.im.forceTopPub.ForceTopPubManager;
import com.galvonex.im.group.filter.GroupClassifyManager;
import com.galvonex.log.XLogReporter;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.meeting.impl.router.PushRouter;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ExtUpdatePersonsRequest;
import com.galvonex.ui.activity.focuspush.DutyStateManager;
import com.galvonex.utils.NoticeDialogManager;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtSystemMsgCmdHandler extends AbsCmdHandler {

    @Override
    protected void handle(JSONObject dataObj) {
        JSONArray array = dataObj.optJSONArray("msgFromSystem");
        LogUtil.d("asos", "ExtSystemMsgCmdHandler msgFromSystem : " + array);
        // A missing or empty array ends the command with nothing done.
        if (array == null || array.length() <= 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject info = array.optJSONObject(i);
            // Non-object entries are skipped one by one, so one bad entry does not stop the rest.
            if (info == null) {
                continue;
            }
            String system = info.optString("system");
            JSONObject jsoMsg = info.optJSONObject("msg");
            long updateTime = info.optLong("updateTime");

            // 版本变化更新本地
            if (!TextUtils.isEmpty(system) && "network_version".equals(system) && (TextUtils.isEmpty(info.optString("msg")) || !info.optString("msg").equals(TeamCache.getEditionType()))) {
                TeamCache.setEditionType(info.optString("msg"));
                Intent intent = new Intent("define_network_version_status_change");
                ContextUtils.getContext().sendBroadcast(intent);
            }

            // Every later branch needs both a system tag and an object payload.
            if (TextUtils.isEmpty(system) || jsoMsg == null) {
                continue;
            }

            // A true return means PushRouter handled the entry, so the built-in branches below are
            // skipped for it.
            if (PushRouter.dispatchMessage(system, jsoMsg, updateTime)) {
                continue;
            }

            if ("open".equals(system)) {
                // optString gives "" when the key is absent, and updateIfNeeded decides whether
                // that value warrants a sync.
                String changeTime = jsoMsg.optString("extContact_change_updateTime");
                ExtraFriendSyncManager.getInstance(MelvenixApplication.getContext())
                        .updateIfNeeded(changeTime);

                String userNetworkChangeNotice = jsoMsg.optString("userNetworkChangeNotice");
                if (!StringUtils2.isEmpty(userNetworkChangeNotice)) {
                    // The notice string is given both to the constructor and to refreshIfExpired.
                    new CompanyInfoUpdater(userNetworkChangeNotice).refreshIfExpired(userNetworkChangeNotice);
                }
            } else if ("open_ext_apply".equals(system)) {
                // A missing count becomes 0 through optInt.
                ExtraFriendSyncManager.setNewFriendCount(jsoMsg.optInt("extContact_apply_change_number"));
            } else if ("todo".equals(system)) {
                long todoNoticeUpdateTime = jsoMsg.optLong("updatetime");
                LogUtil.w("v10todo","ExtSystemMsgCmdHandler todoNoticeUpdateTime = " + todoNoticeUpdateTime);
                AppNavigator.saveTodoUpdateTime(todoNoticeUpdateTime);
            } else if ("application".equals(system)) {
                long appSubUpTime = jsoMsg.optLong("company_opened_updatetime");
                Log.d("GetCommonMsgService", appSubUpTime + "");
                AppLauncher.updateCustAppListTime(appSubUpTime);
                // An explicit default of 0 marks the key as absent, and in that case no authority
                // refresh is made.
                long appAdminUpTime = jsoMsg.optLong("appadmin_change_updatetime", 0);
                if (appAdminUpTime != 0) {
                    AppLauncher.refreshAuthority(appAdminUpTime);
                }
            } else if ("cross_network_msg".equals(system)) {
                // Only the exact value 1 triggers a refresh; a missing key yields 0.
                if (1 == jsoMsg.optInt("newmsg")) {
                    AppNavigator.refreshCrossNetworkMsg();
                }
            } else if ("openstatus".equals(system)) {
                long oidTime = jsoMsg.optLong("lastUpdateTime");
                long person_statusTime = 0;
                // If reading the stored time throws, the exception is swallowed and
                // person_statusTime stays 0, so any positive pushed time refreshes.
                try {
                    person_statusTime = TeamCache.readLongValue("person_status");
                } catch (Exception e) {
                }

                if (oidTime > person_statusTime) {
                    AppNavigator.refreshPersonStatus();
                }
            } else if ("contacts".equals(system)) {
                int newPartner = jsoMsg.optInt("newPartner");
                int extInviteCount = jsoMsg.optInt("extInviteCount");
                long contactsUpdateTime = info.optLong("updateTime");
                long webUpdateTime = UserSettings.getRecommendExtFriendUpdateTime();
                // A stored time of 0 counts as never synced. Example: newPartner 2 and
                // extInviteCount 3 with a newer updateTime stores a count of 5 in both settings,
                // then broadcasts and posts the events.
                if (webUpdateTime == 0 || contactsUpdateTime > webUpdateTime) {
                    UserSettings.setRecommendExtFriendWebUpdateTime(contactsUpdateTime);
                    UserSettings.setRecommendExtFriendCount(newPartner + extInviteCount);
                    UserSettings.setExtFriendViewExtFriendCount(newPartner + extInviteCount);

                    Intent recommendIntent = new Intent("define_change_recommendfriend_count");
                    ContextUtils.getContext().sendBroadcast(recommendIntent);

                    EventBusProvider.post(new VoiceEvent());
                    EventBusProvider.post(new EventHolder());
                }
            } else if (TextUtils.equals("colleague", system)) {//同事圈新消息的更新
                int unreadCount = jsoMsg.optInt("unreadCount");
                AppNavigator.saveColleagueUnread(jsoMsg.optLong("lastUpdateTime"), unreadCount);
            } else if (TextUtils.equals("yzj_call", system)) {
                // This branch stores the updateTime through saveColleagueUpdateTime, the same
                // setter name used for colleague times.
                AppNavigator.saveColleagueUpdateTime(jsoMsg.optLong("updateTime"));
            } else if ("cloudwork".equals(system)) { //云应用的
                long cloudWorkUpdateTime = info.optLong("updateTime");
                // The stored time defaults to 0, so the first cloudwork push always passes.
                long lastUpdateTime = TeamCache.readLongWithDefault("sp_cloud_work", 0L);
                if (cloudWorkUpdateTime > lastUpdateTime) {
                    TeamCache.writeLong("sp_cloud_work", cloudWorkUpdateTime);
                    try {
                        // remove returns the old value, so each put moves cardName to name and
                        // cardid to id before the payload is posted. A JSONException only prints,
                        // and the event is still posted with whatever keys were renamed.
                        if (jsoMsg.has("cardName"))
                            jsoMsg.put("name", jsoMsg.remove("cardName"));
                        if (jsoMsg.has("cardid"))
                            jsoMsg.put("id", jsoMsg.remove("cardid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    CloudWorkUpdateEvent event = new CloudWorkUpdateEvent();
                    event.setJsonObject(jsoMsg);
                    EventBusProvider.getBus().postOnMainThread(event);
                }

            } else if (TextUtils.equals("recommendCount", system)) {//活动红点

                // The whole branch is skipped unless the cached flag equals 1.
                if (TeamCache.readInt("me_recommendactivity") == 1) {//表示有推荐活动的权限
                    long activityUpdateTime = jsoMsg.optLong("updateTime");
                    //判断更新时间是否大于上次缓存的更新时间
                    if (activityUpdateTime > UserSettings.getActivityMenuLastUpdateTime()) {
                        // Each field has an explicit default. showMenu defaults to true and
                        // showPop to 0, so a sparse payload still shows the menu.
                        String userId = jsoMsg.optString("userId", "");
                        String title = jsoMsg.optString("title", "");
                        String pop = jsoMsg.optString("pop", "");
                        int showPop = jsoMsg.optInt("showPop",0);
                        boolean showMenu = jsoMsg.optBoolean("showMenu",true);
                        String id = jsoMsg.optString("id","");

                        //缓存数据
                        UserSettings.setActivityMenuLastUpdateTime(activityUpdateTime);
                        UserSettings.setActivityMenuId(id);
                        UserSettings.setActivityMenuTitle(title);
                        UserSettings.setActivityMenuPop(pop);
                        UserSettings.setActivityMenuShowMenu(showMenu);
                        // Pop and red-point state are stored per activity id, and the red point is
                        // always switched on for a new id.
                        UserSettings.putActivityMenuShowPop(id,showPop);
                        UserSettings.setActivityMenuShowMeRedPoint(id,true);

                        EventBusProvider.postOnMainThread(new GroupInfoEvent(userId, title, pop, showPop,showMenu));
                        EventBusProvider.postOnMainThread(new VoiceEvent());
                    }
                }
            } else if (TextUtils.equals(system, "focus_attention")) {//关注提醒红点的更新
                FocusAttentionManager.update(jsoMsg.optLong("lastUpdateTime"));
            } else if (TextUtils.equals(system, "duty_state_change")) { //值班状态改变
                LogUtil.d("FocusPush", "接受到推送...");
                DutyStateManager.refreshDutyState();
            } else if (TextUtils.equals(system, "group_classify")) {//更新群组分类
                String classifyType = jsoMsg.optString("type");
                long classifyUpdateTime = jsoMsg.optLong("updateTime");
                // Each classify type keeps its own stored time. A non-positive local time counts
                // as never synced, and unknown types are ignored.
                if (TextUtils.equals(classifyType, "notifyClassify")) {
                    long localClassifyUpdateTime = TeamCache.readLongValue("notifyClassify");
                    if (localClassifyUpdateTime <= 0 || classifyUpdateTime > localClassifyUpdateTime) {
                        GroupClassifyManager.syncClassify(classifyUpdateTime);
                    }
                } else if (TextUtils.equals(classifyType, "notifyGroupClassify")) {
                    long localGroupClassifyUpdateTime = TeamCache.readLongValue("notifyGroupClassify");
                    if (localGroupClassifyUpdateTime <= 0 || classifyUpdateTime > localGroupClassifyUpdateTime) {
                        String classifyId = jsoMsg.optString("classifyId");
                        GroupClassifyManager.syncGroupClassify(classifyId, classifyUpdateTime, null);
                    }
                }
            } else if (TextUtils.equals(system, "pubacc")) {//普通公众号置顶
                String event = jsoMsg.optString("event");
                if (TextUtils.equals(event, "forceTopUpdate")) {//更新普通公告号置顶
                    long lastUpdateTime = jsoMsg.optLong("lastUpdateTime");
                    long localLastUpdateTime = TeamCache.readLongValue("forceTopUpdateTime");
                    // The same non-positive-means-never rule applies to the force-top time; other
                    // pubacc events do nothing.
                    if (localLastUpdateTime <= 0 || lastUpdateTime > localLastUpdateTime)
                        ForceTopPubManager.update(lastUpdateTime);
                }
            } else if (TextUtils.equals(system, "attendance")) {//考勤配置更新
                // Only signConfigChanged equal to 1 counts. This branch records the new time and a
                // from-command flag and starts no fetch itself.
                if (1 == jsoMsg.optInt("signConfigChanged")) {
                    LogUtil.f("checkin", "长链接 监听到长连接通知，开始定位: " + info.toString());
                    //签到配置需要更新，缓存上更新时间
                    long newUpdateTime = info.optLong("updateTime");
                    long oldUpdateTime = UserSettings.getCheckinConfigUpdateTime();
                    // The time is taken from the outer entry's updateTime, not from msg.
                    if (oldUpdateTime == 0 || newUpdateTime > oldUpdateTime) {//如果之前没更新过或本次更新时间大于缓存的上次更新时间，则更新
                        UserSettings.setCheckinConfigUpdateTime(newUpdateTime);
                        UserSettings.setCheckinConfigUpdateFromMsgCmd(true);
                    }
                }
            } else if (TextUtils.equals(system, "user_status")) {//处理用户状态
                long lastUpdateTime = jsoMsg.optLong("lastUpdateTime", 0);
                long lastLocalUpdateTime = UserSettings.getStatusLastUpdateTime();
                // Both the pushed and the stored times go to fetchStatus, which gets the range to
                // fetch.
                if (lastUpdateTime > lastLocalUpdateTime) {
                    StatusCache.getInstance().fetchStatus(lastUpdateTime, lastLocalUpdateTime, "userStatus");
                }
            } else if (TextUtils.equals(system, "notice_dialog")) {
                long noticeUpdateTime = jsoMsg.optLong("updateTime");
                NoticeDialogManager.getInstance().checkUpdate(noticeUpdateTime);
            } else if (TextUtils.equals("login_status", system)) {
                // A local broadcast with no extras tells in-process listeners that the desktop
                // login state changed.
                LocalBroadcastManager.getInstance(MelvenixApplication.getContext())
                        .sendBroadcast(new Intent("ACTION_DESKTOP_LOGIN_CHANGE"));
            } else if (TextUtils.equals(system, "xlog")) {
                long xlogUpdateTime = jsoMsg.optLong("updateTime", 0);
                // A missing updateTime defaults to 0, which never beats the stored report time
                // unless that time is negative.
                if (xlogUpdateTime > AppPrefs.getXlogLastReportTime()) {
                    XLogReporter.getInstance().report(xlogUpdateTime);
                }
            } else if ("ext_group_user_change".equals(system)) {
                long extUserUpdateTime = jsoMsg.optLong("updateTime");
                // No local comparison is made here; fetchExtUsers does it.
                fetchExtUsers(extUserUpdateTime);
            } else if ("erp_status".equals(system)) {
                long erpUpdateTime = jsoMsg.optLong("lastUpdateTime");
                long lastTime = TeamCache.getErpFetchTimeStamp();
                // Both erp_status and icon_config fetch only when the pushed lastUpdateTime beats
                // the stored fetch time stamp.
                if (erpUpdateTime > lastTime)
                    ErpStatusManager.fetch(erpUpdateTime);
            } else if ("icon_config".equals(system)) {
                long iconUpdateTime = jsoMsg.optLong("lastUpdateTime");
                long lastTime = TeamCache.getHomeMenuFetchTimeStamp();
                if (iconUpdateTime > lastTime)
                    HomeMenuRepository.getInstance().fetch(iconUpdateTime);
            }
        }
    }


    @NonNull
    @Override
    public String getCmdName() {
        return "extSystemMsg";
    }

    /**
     * The request starts from the stored change time and runs only while that time is below the
     * pushed updateTime. On each successful page the stored time advances, and if more is set the
     * method recurses with the same target. Example: stored 100, target 300. A page ending at 200
     * with more true triggers a second request from 200. A page ending at 300 stops the loop even
     * if more is set.
     */
    private void fetchExtUsers(final long updateTime) {
        long time = UserSettings.getLocalExtGroupUserChangeTime();
        if (time < updateTime) {
            ExtUpdatePersonsRequest req = new ExtUpdatePersonsRequest(time, new Response.ResponseCallback<ExtUpdatePersonsRequest.Resp>() {
                @Override
                protected void onSuccess(ExtUpdatePersonsRequest.Resp data) {
                    // An empty page returns before the stored time is updated, so a later push
                    // asks again from the same point.
                    if (data == null || !CollectionUtils.isNotEmpty(data.list))
                        return;
                    ImConnectionManager.getInstance().updateExtPersons(data.list);
                    // The persons are applied before the time is saved.
                    UserSettings.setLocalExtGroupUserChangeTime(data.updateTime);
                    // 还有更多数据时继续拉取
                    if (data.more)
                        fetchExtUsers(updateTime);
                }

                // Failures are ignored, leaving the stored time unchanged, so the next
                // notification retries from there.
                @Override
                protected void onFail(NetworkException e) {

                }
            });
            NetworkManager.getInstance().enqueue(req);
        }
    }

}
