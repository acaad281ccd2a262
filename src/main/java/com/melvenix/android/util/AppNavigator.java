package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.dornemex.eas.eclite.service.MessageDispatcher;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.contact.helper.PersonDetailLoader;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.zennonia.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.activities.ACT_Start;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Moves between the app's screens: the start, login and home screens, logout, and the plain
 * start-an-activity helpers that the screens use. Also keeps the colleague-circle and to-do
 * update marks that home shows as badges.
 */
public final class AppNavigator {

    private static final String PREFS = "melvenix_navigator";

    private AppNavigator() {
    }

    // ---- plain starts ----

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startIntent(Context context, Intent intent) {
        start(context, intent);
    }

    public static void startForward(Context context, Intent intent) {
        start(context, intent);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void gotoActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithBundleNewTask(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityNewTaskFlag(Context context, Class<?> cls, Bundle extras) {
        startActivityWithBundleNewTask(context, cls, extras);
    }

    public static void startActivityNewTask(Context context, Class<?> cls) {
        startActivityWithBundleNewTask(context, cls, null);
    }

    public static void startActivityClearTop(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithBundle(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }

    public static void startActivityForResultSimple(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void closePage(Context context) {
        finishActivity(context);
    }

    /** Opens the URL with whatever app handles it; false when none does. */
    public static boolean openUrlWithViewIntent(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            start(context, intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- app state ----

    private static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        if (state.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty() || tasks.get(0).getTaskInfo() == null) {
            return null;
        }
        return tasks.get(0).getTaskInfo().topActivity;
    }

    /** True when one of this app's screens is in front. */
    public static boolean isClientTopActivity(Context context) {
        if (com.galvonex.utils.ActivityStateMonitor.getInstance().isForeground()) {
            return true;
        }
        ComponentName top = topActivity(context);
        return top != null && context.getPackageName().equals(top.getPackageName());
    }

    public static boolean isChatActivityOnTop(Context context) {
        Activity resumed = com.galvonex.utils.ActivityStateMonitor.getInstance().getResumedActivity();
        if (resumed != null) {
            return resumed.getClass().getSimpleName().equals("ChatActivity");
        }
        ComponentName top = topActivity(context);
        return top != null && top.getClassName().endsWith(".ChatActivity");
    }

    /** True when the file at path (or content URI) is a GIF image. */
    public static boolean isGifUri(Context context, String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return false;
        }
        return "image/gif".equals(options.outMimeType);
    }

    // ---- start, login, home ----

    /** Restarts the app from its launcher screen, carrying the link uri (may be null). */
    public static void openErpApp(Context context, Uri uri) {
        Intent intent = new Intent(context, ACT_Start.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Opens the login screen and closes the current one. */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchHome(Activity activity, boolean isAdmin, Bundle extras, boolean fromScheme) {
        Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("isAdmin", isAdmin);
        intent.putExtra("fromScheme", fromScheme);
        activity.startActivity(intent);
    }

    /** Brings the home screen to front with the intent's extras and data. */
    public static void openHomeWithIntent(Activity activity, Intent source) {
        Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
        if (source != null) {
            if (source.getExtras() != null) {
                intent.putExtras(source.getExtras());
            }
            intent.setData(source.getData());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void openHomeWithUri(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        openHomeWithIntent(activity, intent);
    }

    /** Wipes the session (LogoutHelper) without leaving the screen. */
    public static void clearAllUserData(Context context) {
        LogoutHelper.logout(context);
    }

    /** Logs out and goes to the login screen as a new task. */
    public static void logout(Context context) {
        LogoutHelper.logout(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Logs out, shows why, and goes to the login screen. */
    public static void logoutWithError(Context context, String message) {
        if (message != null && !message.isEmpty()) {
            ToastUtils.showToast(context, message);
        }
        logout(context);
    }

    /**
     * The account was signed out by the server: logs out and opens the home screen with the
     * message, which its kick-out handling shows on the way to the login screen.
     */
    public static void kickOutToHome(Context context, String message, boolean clearIm) {
        if (context == null) {
            context = ContextUtils.getContext();
        }
        LogoutHelper.logout(context);
        Intent intent = new Intent(context, HomeMainFragmentActivity.class);
        intent.putExtra("bad_token_kick_out", true);
        intent.putExtra("bad_token_kick_out_error", message);
        intent.putExtra("bad_token_kick_out_is_user_info_wiped", clearIm);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---- update marks for home badges ----

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveColleagueUnread(long lastUpdateTime, int unreadCount) {
        prefs().edit().putLong("colleague_last_update", lastUpdateTime).putInt("colleague_unread", unreadCount).apply();
    }

    public static void saveColleagueUpdateTime(long updateTime) {
        prefs().edit().putLong("colleague_update_time", updateTime).apply();
    }

    public static void saveTodoUpdateTime(long updateTime) {
        prefs().edit().putLong("todo_update_time", updateTime).apply();
    }

    public static int getColleagueUnread() {
        return prefs().getInt("colleague_unread", 0);
    }

    public static long getTodoUpdateTime() {
        return prefs().getLong("todo_update_time", 0);
    }

    // ---- screens of people, chats, apps and tasks; sign-in routing ----

    /** An intent for a screen named by class, so this hub does not load every screen it can open. */
    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    private static Intent userInfoIntent(Context context, PersonDetail person, String userId) {
        Intent intent = screen(context, "com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity");
        if (person != null) {
            intent.putExtra("header", person);
        }
        intent.putExtra("userId", userId != null ? userId : (person != null ? person.id : null));
        return intent;
    }

    /** Opens a person's profile screen. */
    public static void openUserInfo(Activity activity, PersonDetail person) {
        if (activity == null || person == null) {
            return;
        }
        activity.startActivity(userInfoIntent(activity, person, null));
    }

    /** Opens a person's profile screen as part of the current task (no extra flags). */
    public static void openUserInfoNoFlags(Activity activity, PersonDetail person) {
        openUserInfo(activity, person);
    }

    public static void openUserInfoForResult(Activity activity, PersonDetail person, int requestCode) {
        if (activity == null || person == null) {
            return;
        }
        activity.startActivityForResult(userInfoIntent(activity, person, null), requestCode);
    }

    /** Opens the profile of a person id, with the cached person as header when there is one; a negative requestCode starts it without a result. */
    public static void openUserInfoForResultById(Activity activity, String personId, int requestCode) {
        if (activity == null || StringUtils2.isEmpty(personId)) {
            return;
        }
        PersonDetail cached = PersonCacheDao2.getInstance().getByPersonId(personId);
        Intent intent = userInfoIntent(activity, cached, personId);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Opens the profile of a user id with the header already known (may be null). */
    public static void showPersonInfo(Activity activity, String userId, HeaderController.Header header) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity");
        if (header != null) {
            intent.putExtra("header", header);
        }
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /** Opens the chat with a person or public account by id, titled name. */
    public static void openGroupDetail(Activity activity, String name, String userId) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatActivity");
        intent.putExtra("userId", userId);
        intent.putExtra("title", name);
        activity.startActivity(intent);
    }

    /** Opens the chat with a customer-service account; eventData goes with it for the service. */
    public static void openCustomerServiceChat(Activity activity, PersonDetail person, String eventData) {
        if (activity == null || person == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatActivity");
        intent.putExtra("header", person);
        intent.putExtra("userId", person.id);
        intent.putExtra("title", person.name);
        intent.putExtra("eventData", eventData);
        activity.startActivity(intent);
    }

    /** Opens a public account's chat group. */
    public static void openPublicAccountMsg(Activity activity, Group group, String userId) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatActivity");
        if (group != null) {
            intent.putExtra("groupId", group.groupId);
            intent.putExtra("title", group.groupName);
        }
        intent.putExtra("userId", userId);
        intent.putExtra("publicId", userId);
        activity.startActivity(intent);
    }

    /** Opens the chat a task is discussed in. */
    public static void openDiscussTask(Activity activity, String groupId) {
        if (activity == null || StringUtils2.isEmpty(groupId)) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatActivity");
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /** Opens a task's detail and comments. */
    public static void openTaskDetail(Activity activity, String taskId) {
        if (activity == null || StringUtils2.isEmpty(taskId)) {
            return;
        }
        Intent intent = screen(activity, "com.melvenix.android.ui.fragment.DiscussTaskFragment");
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
    }

    public static void openAppDetail(Activity activity, PortalModel portal) {
        if (activity == null || portal == null) {
            return;
        }
        Intent intent = screen(activity, "com.dornemex.eas.eclite.ui.AppDetailActivity");
        intent.putExtra("portal", portal);
        activity.startActivity(intent);
    }

    /** category is the app-centre category the detail was opened from; the detail screen shows the app alone. */
    public static void openAppDetail(Activity activity, PortalModel portal, String category) {
        openAppDetail(activity, portal);
    }

    /** Opens an app's detail screen knowing only its id and name. */
    public static void openAppDetailWithName(Context context, String appId, String appName) {
        if (context == null || StringUtils2.isEmpty(appId)) {
            return;
        }
        PortalModel portal = new PortalModel();
        portal.setAppId(appId);
        portal.setAppName(appName);
        Intent intent = screen(context, "com.dornemex.eas.eclite.ui.AppDetailActivity");
        intent.putExtra("portal", portal);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the check-in screen; type is the page the caller asked for ("home" by default). */
    public static void checkAttendanceThenOpen(Activity activity, String type) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.checkin.activity.MobileCheckInActivity");
        intent.putExtra("type", StringUtils2.isEmpty(type) ? "home" : type);
        activity.startActivity(intent);
    }

    /** Opens the colleague picker to start a chat; the current screen stays. */
    public static void openMyCompanyNoFinish(Activity activity, boolean isShowExt, boolean finish) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.contact.personselected.PersonContactsSelectActivity");
        intent.putExtra("isShowExt", isShowExt);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void openInviteColleague(Activity activity, String fromWhere) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.melvenix.android.ui.activity.InviteColleagueActivity");
        intent.putExtra("fromwhere", fromWhere);
        intent.putExtra("IsAdmin", Me.get().isAdmin == 1);
        activity.startActivity(intent);
    }

    public static void openCreateEnterprise(Activity activity, String companyName, String fromWhere) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.account.login.activity.CreateEnterpriseActivity");
        intent.putExtra("BUNDLE_CREATE_COMPANY_NAME", companyName);
        intent.putExtra("INTENT_FROMWHERE", fromWhere);
        activity.startActivity(intent);
    }

    public static void openTodo(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = screen(context, "com.melvenix.android.ui.activity.TodoActivity");
        if (!StringUtils2.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Signed in with no team: the screen to create one. The sign-in already counts (the caller
     * broadcast login_succeed), so the login screen is closed.
     */
    public static void gotoNoEnterprise(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.account.login.activity.CreateEnterpriseActivity");
        intent.putExtra("INTENT_FROMWHERE", "login");
        activity.startActivity(intent);
        activity.finish();
    }

    /** Where a sign-in that found no team leads (third-party sign-in). */
    public static void routeAfterLogin(Activity activity) {
        gotoNoEnterprise(activity);
    }

    /**
     * After a sign-in stored the user: a stored session goes on to the caller's next step (the home
     * screen), run on the main thread; without one the login screen opens. With needForward, a link
     * the sign-in came from is kept for the home screen to open; with syncContact, the colleague
     * directory is downloaded in the background.
     */
    public static void loginAndSync(final Context context, String url, final SchemeRouter.SimpleCallback callback,
                                    boolean syncContact, boolean needForward) {
        if (StringUtils2.isEmpty(RuntimeState.getToken()) && StringUtils2.isEmpty(UserSettings.getToken())) {
            if (context instanceof Activity) {
                openLogin((Activity) context);
            }
            return;
        }
        if (needForward && !StringUtils2.isEmpty(url)) {
            PendingSchemeHolder.url = url;
        }
        if (syncContact) {
            com.galvonex.contact.helper.ColleagueSync.start();
        }
        if (callback == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        });
    }

    /** Signed in from the phone-verify step: on to the main screen, contacts synced. */
    public static void startMain(Activity activity, String url, SchemeRouter.SimpleCallback callback) {
        loginAndSync(activity, url, callback, true, true);
    }

    /** The link a sign-in was started from, for the home screen. */
    public static final class PendingSchemeHolder {
        public static volatile String url;
    }

    /**
     * Switches the signed-in user to another team (network id): the session keeps its token, the
     * network changes, and the app restarts from its start screen in the new team.
     */
    public static void switchCompany(Context context, String networkId) {
        if (context == null || StringUtils2.isEmpty(networkId)) {
            return;
        }
        RuntimeState.setPendingToken(RuntimeState.getToken());
        RuntimeState.setPendingTokenSecret(RuntimeState.getTokenSecret());
        RuntimeState.setPendingNetwork(networkId);
        RuntimeState.applyPendingState();
        Intent intent = new Intent(context, ACT_Start.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Opens a team by its id: the current user switches to it. */
    public static void openEnterprise(Activity activity, String eid) {
        if (StringUtils2.isEmpty(eid) || eid.equals(UserSettings.getNetworkId())) {
            return;
        }
        switchCompany(activity, eid);
    }

    /** Fills the person cache with the given persons (cache first, then the server). */
    public static void syncPersonInfo(List<String> personIds) {
        if (personIds == null) {
            return;
        }
        PersonDetailLoader loader = new PersonDetailLoader();
        for (String id : personIds) {
            if (!StringUtils2.isEmpty(id)) {
                loader.loadPersonDetail(id, new PersonDetailLoader.PersonDetailCallback() {
                    @Override
                    public void onLoaded(PersonDetail person) {
                    }
                });
            }
        }
    }

    // ---- scheme hosts (SchemeRouter) ----

    /** Starts the screen with the scheme url as its data; a screen not in this build is skipped. */
    private static void openWithUrl(Context context, String className, String url) {
        if (context == null) {
            return;
        }
        Intent intent = screen(context, className);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        if (!StringUtils2.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        start(context, intent);
    }

    public static void openCreateTask(Context context, String url) {
        openWithUrl(context, "com.melvenix.android.ui.fragment.CreateTaskFragment", url);
    }

    /** The task id comes from the url's "id" parameter. */
    public static void openDiscussTaskWithUri(Context context, String url) {
        openWithUrl(context, "com.melvenix.android.ui.fragment.DiscussTaskFragment", url);
    }

    public static void checkTodoDone(Context context, String url) {
        openWithUrl(context, "com.galvonex.todonoticenew.TodoNoticeActivity", url);
    }

    public static void openPersonContacts(Context context, String url) {
        openWithUrl(context, "com.galvonex.contact.personselected.PersonContactsSelectActivity", url);
    }

    public static void openWifiAutoSignSetting(Context context, String url) {
        openWithUrl(context, "com.galvonex.checkin.activity.WifiAutoSignSettingActivity", url);
    }

    public static void openFilePreview(Context context, String url) {
        openWithUrl(context, "com.dornemex.eas.eclite.ui.FilePreviewActivity", url);
    }

    /** The chat's settings page, opened from a message; msgId marks the message it came from. */
    public static void openGroupSettingFromMsg(Activity activity, String groupId, String userId,
                                               boolean isExtGroup, String msgId) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatSettingActivity");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("isExtGroup", isExtGroup);
        intent.putExtra("msgId", msgId);
        activity.startActivity(intent);
    }

    // ---- state changes the server pushes (command handlers) ----

    public static final String ACTION_RECENT_CONTACTS_CHANGED = "com.melvenix.android.recentcontacts.CHANGED";
    public static final String ACTION_CROSS_NETWORK_MSG = "com.melvenix.android.crossnetwork.NEW_MSG";
    public static final String ACTION_PERSON_STATUS_CHANGED = "com.melvenix.android.personstatus.CHANGED";
    public static final String ACTION_PUBLIC_ACCOUNTS_CHANGED = "com.melvenix.android.pubacct.CHANGED";

    private static void sendLocal(Context context, Intent intent) {
        Context c = context != null ? context : ContextUtils.getContext();
        if (c != null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
        }
    }

    /** True when the server's recent-contacts time differs from the one last applied. */
    public static boolean shouldRefreshRecentContacts(Context context, String lastUpdateTime) {
        if (StringUtils2.isEmpty(lastUpdateTime)) {
            return false;
        }
        if (lastUpdateTime.equals(TeamCache.readString("recent_contacts_update_time"))) {
            return false;
        }
        TeamCache.writeString("recent_contacts_update_time", lastUpdateTime);
        return true;
    }

    /** Tells the contact screens to reload the recent contacts. */
    public static void updateRecentContacts(Context context) {
        sendLocal(context, new Intent(ACTION_RECENT_CONTACTS_CHANGED));
    }

    /** The company list's refresh parameter: a new value means the recent contacts changed. */
    public static void refreshRecentContactsIfNeeded(Context context, String refreshParam) {
        if (shouldRefreshRecentContacts(context, refreshParam)) {
            updateRecentContacts(context);
        }
    }

    /** A message arrived in another team of the user. */
    public static void refreshCrossNetworkMsg() {
        sendLocal(null, new Intent(ACTION_CROSS_NETWORK_MSG));
    }

    /** Persons' work statuses changed: the time is stored and the screens reload them. */
    public static void refreshPersonStatus() {
        TeamCache.writeLong("person_status", System.currentTimeMillis());
        sendLocal(null, new Intent(ACTION_PERSON_STATUS_CHANGED));
    }

    /** Public accounts changed at lastUpdateTime: the ids (JSON array text) are handed to the screens. */
    public static void updateCachedValue(String lastUpdateTime, String pubAcctIds) {
        if (!StringUtils2.isEmpty(lastUpdateTime)) {
            UserSettings.setPublicAccountLastUpdateTime(lastUpdateTime);
        }
        Intent intent = new Intent(ACTION_PUBLIC_ACCOUNTS_CHANGED);
        intent.putExtra("pubAcctIds", pubAcctIds);
        sendLocal(null, intent);
    }

    /** Opens the organisation page of a department; with finish the current screen closes. */
    public static void launchOrgPage(Activity activity, String orgId, boolean finish) {
        if (activity == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.contact.navorg.OrganStructureActivity");
        intent.putExtra("intent_scheme_orgid", orgId);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Opens the organisation page of the team, showing the tips first (e.g. that an admin sets the
     * organisation up); orgId empty: the top of the organisation.
     */
    public static void openColleagueOrgWithTips(Activity activity, boolean isAdmin, String orgId, String tips) {
        if (activity == null) {
            return;
        }
        if (!StringUtils2.isEmpty(tips)) {
            android.widget.Toast.makeText(activity, tips, android.widget.Toast.LENGTH_LONG).show();
        }
        launchOrgPage(activity, orgId, false);
    }

    /** Inviting colleagues is for a team: in a personal space it is blocked, and the user is told. */
    public static boolean isBlockedByPolicy(Activity activity) {
        if (!UserSettings.isPersonalSpace()) {
            return false;
        }
        if (activity != null) {
            android.widget.Toast.makeText(activity, R.string.invite_blocked_personal_space,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** Tells a member who may not invite that an administrator invites colleagues. */
    public static void showConfirmDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new android.app.AlertDialog.Builder(activity).setMessage(R.string.invite_admin_only)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Opens the share confirmation for sending to this chat group. */
    public static void openShareChoice(Activity activity, Group group) {
        if (activity == null || group == null) {
            return;
        }
        Intent intent = screen(activity, "com.dornemex.eas.eclite.ui.DialogShareChoiceActivity");
        Bundle bundle = activity.getIntent() != null && activity.getIntent().getExtras() != null
                ? new Bundle(activity.getIntent().getExtras()) : new Bundle();
        bundle.putString("groupId", group.groupId);
        bundle.putString("selectedGroupId", group.groupId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // ---- forwarding and sharing ----

    /** Opens the forward-target picker with one message to forward (read there as "ShareMsg"). */
    public static void forwardItem(Activity activity, SendMessageItem item, boolean showForwardWarning,
                                   boolean notFinishItself) {
        if (activity == null || item == null) {
            return;
        }
        Intent intent = screen(activity, "com.galvonex.im.forward.activity.ForwardingSelectActivity");
        intent.putExtra("ShareMsg", item);
        intent.putExtra("forward_msg", true);
        intent.putExtra("is_show_forward_warning", showForwardWarning);
        intent.putExtra("not_finish_itself", notFinishItself);
        activity.startActivity(intent);
    }

    /**
     * Forwards the messages of a chat (groupId, named groupName) together, as one chat record, through the
     * forward-target picker.
     */
    public static void forwardMerged(Activity activity, java.util.List<SendMessageItem> items, String groupId,
                                     String groupName) {
        Intent intent = screen(activity, "com.galvonex.im.forward.activity.ForwardingSelectActivity");
        intent.putExtra("ShareMergeMsgs", new java.util.ArrayList<>(items));
        intent.putExtra("ShareMergeMsgGroupName", groupName);
        intent.putExtra("shareMergeMsgGroupId", groupId);
        intent.putExtra("forward_msg", true);
        activity.startActivity(intent);
    }

    /**
     * Forwards a received message (a news message by its article at index) through the forward-target
     * picker; fromInnerGroup: it comes from a group that is not external.
     */
    public static void forwardRecordTo(Activity activity, RecMessageItem message, int index, Group group,
                                       boolean fromInnerGroup) {
        if (message == null) {
            return;
        }
        SendMessageItem item = message instanceof ImageTextMsgEntity
                ? SendMessageItem.fromNewsForShare(null, message, index, group)
                : SendMessageItem.fromRecMsgForShare(message, 0);
        forwardItem(activity, item, fromInnerGroup, false);
    }

    public static void forwardRecord(Activity activity, RecMessageItem message, int index, Group group) {
        forwardRecordTo(activity, message, index, group, false);
    }

    /** Opens the create-task screen with the message's text. */
    public static void forwardToTask(Activity activity, RecMessageItem message) {
        if (activity == null || message == null) {
            return;
        }
        activity.startActivity(screen(activity, "com.melvenix.android.ui.fragment.CreateTaskFragment")
                .putExtra("content", message.content));
    }

    /** Shows the text recognised from a voice message. */
    public static void showVoiceText(Activity activity, String msgId, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new android.app.AlertDialog.Builder(activity).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Signed in from the phone-verify step: as the 3-argument form; the sync/forward flags go to the sign-in step. */
    public static void startMain(Activity activity, String url, SchemeRouter.SimpleCallback callback,
                                 boolean syncContact, boolean needForward) {
        if (!needForward) {
            url = null;
        }
        startMain(activity, url, callback);
    }

    /**
     * Shares a file: a copy on the device goes to the system share sheet through the app's
     * FileProvider; otherwise the file's preview screen opens to fetch it first.
     */
    public static void shareFile(Context context, KdFileInfo fileInfo, boolean fromDetail, boolean newTask) {
        if (context == null || fileInfo == null) {
            return;
        }
        String path = FileUtils2.getShareFilePath(fileInfo);
        Intent intent;
        if (path != null) {
            Uri uri = android.support.v4.content.FileProvider.getUriForFile(context,
                    ConfigHelper.fileProviderAuthority, new File(path));
            String ext = fileInfo.getFileExt();
            String mime = ext == null ? null
                    : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(mime == null ? "*/*" : mime);
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(send, fileInfo.getFileName());
        } else {
            intent = screen(context, "com.dornemex.eas.eclite.ui.FilePreviewActivity");
            intent.putExtra("previewfile", fileInfo);
            intent.putExtra("filefromdetail", fromDetail);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shares a live/reservation link as text through the system share sheet. */
    public static void shareLiveReservation(Activity activity, String title, String content, String url,
                                            int requestCode) {
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!StringUtils2.isEmpty(content)) {
            text.append(content);
        }
        if (!StringUtils2.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivityForResult(Intent.createChooser(send, title), requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Sends the message, or else the merged messages, to the target, then opens its chat. */
    private static void sendForwarded(SendMessageItem item, List<SendMessageItem> mergeMsgs, String groupId,
                                      int groupType, String userId, String mergeGroupName) {
        if (item != null) {
            item.groupId = groupId;
            item.groupType = groupType;
            item.toUserId = userId;
            MessageDispatcher.queueSendMessage(item);
        } else if (mergeMsgs != null) {
            for (SendMessageItem msg : mergeMsgs) {
                if (msg == null) {
                    continue;
                }
                msg.groupId = groupId;
                msg.groupType = groupType;
                msg.toUserId = userId;
                if (StringUtils2.isEmpty(msg.forwardGroupName)) {
                    msg.forwardGroupName = mergeGroupName;
                }
                MessageDispatcher.queueSendMessage(msg);
            }
        }
    }

    /** Forwards a message (or the merged messages of shareGroupId) to a group and opens that group's chat. */
    public static void forwardMessagesToGroup(Activity activity, SendMessageItem item, Group group,
                                              List<SendMessageItem> mergeMsgs, String shareGroupId,
                                              String mergeGroupName, int mergeGroupType, boolean notFinishItself) {
        if (activity == null || group == null) {
            return;
        }
        sendForwarded(item, mergeMsgs, group.groupId, group.groupType, null, mergeGroupName);
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatActivity");
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("title", group.groupName);
        activity.startActivity(intent);
        if (!notFinishItself) {
            activity.finish();
        }
    }

    /** Forwards a message (or the merged messages of shareGroupId) to a person and opens the chat with them. */
    public static void forwardMessagesToUser(Activity activity, SendMessageItem item, String userId,
                                             List<SendMessageItem> mergeMsgs, String shareGroupId,
                                             String mergeGroupName, int mergeGroupType, boolean notFinishItself) {
        if (activity == null || StringUtils2.isEmpty(userId)) {
            return;
        }
        sendForwarded(item, mergeMsgs, null, 0, userId, mergeGroupName);
        Intent intent = screen(activity, "com.galvonex.im.chat.ui.ChatActivity");
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
        if (!notFinishItself) {
            activity.finish();
        }
    }
}
