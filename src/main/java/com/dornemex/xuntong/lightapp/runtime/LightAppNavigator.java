/*
 * Static entry points that turn a light-app request into an Android screen. Portal apps, menus,
 * plain URLs and ads are turned into a NewsWebViewActivity intent, and named native actions coming
 * from web content are mapped to concrete activities. A menu with an app id either goes straight
 * to the web view carrying the serialised menu, or first fetches a server-side web view URL and
 * title colours through fetchAndOpenMenu. A requestCode of -1 means start without waiting for a
 * result; any other value uses startActivityForResult. Extras travel under string keys repeated
 * across several intent builders, so a renamed key must change in each of them.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.EnterpriseAuthInputActivity;
import com.melvenix.android.ui.activity.FreeCallWaitingActivity;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MyFileTmpActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.android.ui.fragment.CreateTaskFragment;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.dornemex.emp.net.message.mcloud.AdDetailRequest;
import com.dornemex.emp.net.message.mcloud.LightAppUrlRequest;
import com.dornemex.emp.net.message.mcloud.LightAppUrlResponse;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.cast.CastHelper;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.meeting.impl.router.MeetingRouter;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.ui.activity.CrmCustomerListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Has no state of its own; every method is static and works on the Activity or Context passed in,
 * plus the shared Me, TeamCache and UserSettings values it reads.
 */
public class LightAppNavigator {

    /* 打开轻应用 */
    public static void openPortalApp(Context context, PortalModel portal) {
        String urlParam;
        // Both values start empty so that, if encoding throws, the query still gets an empty value
        // instead of null.
        String appName = "";
        String logoUrl = "";
        try {
            // URL-encoding keeps spaces and reserved characters in the name from breaking the
            // query string, for example "My App" becomes "My+App".
            appName = URLEncoder.encode(portal.getAppName(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            logoUrl = URLEncoder.encode(portal.getAppLogo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        StringBuilder sb = new StringBuilder();
        // Builds eid=…&appid=…&roleType=…&appName=…&logourl=…&appType=…, where roleType is "1"
        // when TeamCache reports the user as an app manager and "0" otherwise.
        urlParam = sb.append("eid=").append(Me.get().open_eid).append("&appid=").append(portal.getAppId()).append("&roleType=")
                .append(TeamCache.isAppManager() ? "1" : "0").append("&appName=").append(appName).append("&logourl=").append(logoUrl).append("&appType=")
                .append(portal.getAppType())
                .toString();
        // The final address is host, "/", accessControlIndexUrl, "?" and the query, so a host h
        // and index path p give h/p?eid=…; the title passed along is the raw, unencoded app name.
        openUrl(context, ConfigHelper.host + "/" + portal.accessControlIndexUrl + "?" + urlParam, portal.getAppName());
    }

    /* 原生能力 */
    public static boolean handleNativeAction(Activity activity, String action, JSONObject param) {
        // A meeting route that handles the action ends processing here. The method returns false
        // on every path, so callers cannot use the result to tell handled actions from unhandled
        // ones.
        if (MeetingRouter.routeMeetingPage(activity, action, param)) {
            return false;
        }
        final Activity act = activity;
        // Cases that only set clazz break out to the single startActivityNewTask call after the
        // switch, and cases that navigate on their own return early; an unknown action leaves
        // clazz null and opens nothing.
        Class<?> clazz = null;
        switch (action) {
            case "scanQRCode":
                clazz = CameraFetureBizActivity.class;
                break;
            case "signin":
                // With no param the attendance flow opens with type "home"; with a param whose
                // type is missing, optString gives the empty string rather than "home".
                AppNavigator.checkAttendanceThenOpen(activity, param != null ? param.optString("type") : "home");
                return false;
            case "openExtBrowser":
                // No activity class is chosen for this action: the URL goes to
                // ContextUtils.openUrl, and a null param does nothing at all.
                clazz = null;
                if (param != null) {
                    final String url = param.optString("url");
                    ContextUtils.openUrl(act, url);
                }
                break;
            case "createChat":
                // isShowExt defaults to false both when param is null and when the key is missing.
                final boolean isShowExt = param != null && param.optBoolean("isShowExt", false);
                AppNavigator.openMyCompanyNoFinish(activity, isShowExt, false);
                return false;
            case "contactActivity":// IM通讯录入口
                clazz = ContactV10Activity.class;
                break;
            case "search":// 协同套件搜索入口
                clazz = SearchMainActivity.class;
                break;
            case "crm":// CRM customers
                clazz = CrmCustomerListActivity.class;
                break;
            case "createTask":// 创建任务
                clazz = CreateTaskFragment.class;
                break;
            case "detailTask":// 任务详情
                // fromId is read as the task id here and as the chat id for discussTask; a missing
                // value or null param becomes the empty string.
                String fromId = param != null ? param.optString("fromId") : "";
                AppNavigator.openTaskDetail(act, fromId);
                return false;
            case "discussTask":// 关联的讨论
                String chatId = param != null ? param.optString("fromId") : "";
                AppNavigator.openDiscussTask(act, chatId);
                return false;
            case "showTask":// 任务列表
                clazz = TodoActivity.class;
                break;
            case "callWaiting":// 免费电话
                FreeCallWaitingActivity.start(activity, null, "");
                return false;
            case "invite":// 邀请同事
            {
                EventTracker.traceEvent("invite_mem_add", activity.getResources().getString(R.string.invite_mem_add_ad));
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsAdmin", Me.get().isAdmin());
                bundle.putString("fromwhere", ContextUtils.getString(R.string.invite_activity));
                AppNavigator.startActivityWithBundleNewTask(activity, InviteColleagueActivity.class, bundle);
                return false;
            }
            case "enterpriseAuth":// 企业认证
                clazz = EnterpriseAuthInputActivity.class;
                break;
            case "orgManagement":// 企业设置
                // Non-admins leave clazz null, so for them the action opens nothing.
                if (Me.get().isAdmin()) {
                    clazz = NavOrgManagementActivity.class;
                }
                break;
            case "appDetail":// 应用轻应用详情
                final String appId = param != null ? param.optString("appId") : "";
                final String appName = param != null ? param.optString("appName") : "";
                final boolean closeWebView = param != null && param.optBoolean("closeWebView", false);
                // When closeWebView is true, the calling activity is finished before the detail
                // screen starts, and the finishing activity is still used as the context for that
                // start.
                if (closeWebView) {
                    act.finish();
                }
                AppNavigator.openAppDetailWithName(activity, appId, appName);
                return false;
            case "verifyDevice"://绑定设备
                TrustedDevicePhoneActivity.launch(activity, UserSettings.getBindPhone());
                return false;
            case "projection":// 协同云投屏
                CastHelper.startProjection(activity);
                return false;
            case "createTeam":// 创建企业
                String enterpriseName = "";
                String origin = "";
                if (param != null) {
                    enterpriseName = param.optString("name");
                    origin = param.optString("sourceType");
                }
                Bundle bundle = new Bundle();
                String boundPhone = UserSettings.getBindPhone();
                // The bound phone is preferred as the account, and a blank bound phone falls back
                // to the login account; both go to the create-enterprise screen with the stored
                // password, the requested name and the source type.
                String account = StringUtils2.isBlank(boundPhone) ? UserSettings.getLoginAccount() : boundPhone;
                String pwd = FlagPrefs.getPassword();
                bundle.putString("mPhone", account);
                bundle.putString("password", pwd);
                bundle.putString("BUNDLE_CREATE_COMPANY_NAME", enterpriseName);
                bundle.putString("INTENT_FROMWHERE", origin);
                AppNavigator.startActivityWithBundleNewTask(activity, CreateEnterpriseActivity.class, bundle);

                return false;
            //扫一扫
            case "recognizeQrcodeAndBizCard":
                String type = param != null ? param.optString("type") : "";
                // an empty type falls back to the QR code scanner
                if (StringUtils2.isEmpty(type) || type.equals("qrcode")) {
                    CameraFetureBizActivity.startQrScan(activity);
                } else if (type.equals("bizCard")) {
                    CameraFetureBizActivity.startBizCard(activity);
                }
                return false;
        }

        // Only classes picked by a case reach this point, and each is started with a new-task
        // launch.
        if (clazz != null) {
            AppNavigator.startActivityNewTask(activity, clazz);
        }
        return false;
    }

    public static void openCheckinRecord(Activity activity, String url) {
        // Delegates to LightAppLauncher with a fixed app id and a localised check-in record title,
        // passing null for the last two arguments.
        LightAppLauncher.launchApp(activity, "10097", ContextUtils.getString(R.string.mobilesign_checkin_record), null, null);
    }

    /**
     * A null type returns at once and "mycomputer" opens directly. "myupload", "mydownload" and
     * "mystow" each pick a title for the shared file-list screen, and "myFile" starts its own
     * activity; any other type leaves title null, so nothing opens.
     */
    public static void openMyFile(Activity activity, String type) {
        if (type == null) {
            return;
        }
        if (type.equals("mycomputer")) {
            FileUtils2.openMyComputer(activity);
            return;
        }
        String title;
        if (type.equals("myupload")) {
            title = ContextUtils.getString(R.string.myfile_upload_byme);
        } else if (type.equals("mydownload")) {
            title = ContextUtils.getString(R.string.myfile_download_byme);
        } else if (type.equals("mystow")) {
            title = ContextUtils.getString(R.string.myfile_collection_byme);
        } else if (type.equals("myFile")) {
            Intent intent;
            // The temporary file screen is shown once: its flag is cleared before it starts, so
            // later "myFile" calls open MyFileActivity with a title and the fromApplication flag.
            if (TeamCache.isShowMyFileTmp()) {
                TeamCache.setShowMyFileTmp(false);
                intent = new Intent(activity, MyFileTmpActivity.class);
            } else {
                intent = new Intent(activity, MyFileActivity.class);
                intent.putExtra("titleName", activity.getResources().getString(R.string.myfile));
                intent.putExtra("fromApplication", true);
            }
            activity.startActivity(intent);
            return;
        } else {
            title = null;
        }
        if (title != null) {
            FileUtils2.openFileList(activity, title);
        }
    }

    /**
     * Asks the server for the app's web view URL and title colours, then opens the menu page; the
     * page opens only inside onSuccess, after the response arrives, so the call itself returns at
     * once.
     */
    private static void fetchAndOpenMenu(final Activity activity, final XtMenu menu, final int requestCode) {
        LightAppUrlRequest menuGetRequest = new LightAppUrlRequest();
        // The request identifies the user by the open eid of the current user, and the menu URL is
        // sent as the URL parameter.
        menuGetRequest.setMid(Me.get().open_eid);
        menuGetRequest.setAppid(menu.getAppid());
        menuGetRequest.setUrlParam(menu.getUrl());
        NetworkExecutor.execute(activity, menuGetRequest, new LightAppUrlResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseJsonResponse) response);
            }

            public void handleResponse(BaseJsonResponse jsonResponse) {
                LightAppUrlResponse menuInfo = (LightAppUrlResponse) jsonResponse;

                String webviewUrl = null;
                String url = menuInfo.getWebviewUrl();
                // An empty server URL falls back to the menu's own URL, so a response without
                // webviewUrl opens menu.getUrl() in the web view.
                if (StringUtils2.isEmpty(url)) {
                    webviewUrl = menu.getUrl();
                } else {
                    webviewUrl = url;
                }
                // Opens with no message item, index 0 and no group; the colours come from the
                // response, and requestCode passes through unchanged, so -1 still means no result
                // is expected.
                openMenuWithStyleForResult(activity, webviewUrl, menu, null, 0, null, menuInfo.getTitleBgColor(), menuInfo.getProgressBarBgColor(), requestCode);
            }

        });
    }

    public static void openMenu(Activity activity, XtMenu menu) {
        // A menu with an app id goes to the web view as a serialised menu through
        // openMenuWithItem; a plain menu opens its URL with the menu name as title.
        if (!StringUtils2.isEmpty(menu.getAppid())) {
            openMenuWithItem(activity, menu, null, 0, null, null);
        } else {
            openUrl(activity, menu.getUrl(), menu.getName());
        }
    }

    public static void openMenuForResult(final Activity activity, final XtMenu menu, final int requestCode) {
        // Uses the same app-id split as openMenu, but both branches start the page for a result
        // with the caller's requestCode.
        if (!StringUtils2.isEmpty(menu.getAppid())) {
            openWebViewWithParams(activity, menu, null, 0, null, null, requestCode);
        } else {
            openWebViewResult(activity, menu.getUrl(), menu.getName(), requestCode);
        }
    }

    public static void openMenuWithItem(final Activity activity, final XtMenu menu, final RecMessageItem item, final int index, final Group group, final String itemClickedInfoByDefault) {
        // 10001 is never -1, so this path always uses startActivityForResult, and the caller's
        // onActivityResult sees that code.
        openWebViewWithParams(activity, menu, item, index, group, itemClickedInfoByDefault,
                10001);
    }

    public static void openMenuWithStyle(final Activity activity, final String url, final XtMenu menu, final RecMessageItem item, final int index, final Group group, final String titleBgColor, final String progressBarBgColor) {
        // Passing -1 makes openMenuWithStyleForResult use a plain startActivity.
        openMenuWithStyleForResult(activity, url, menu, item, index, group, titleBgColor, progressBarBgColor, -1);
    }

    public static void openMenuWithStyleForResult(final Activity activity, final String url, final XtMenu menu, final RecMessageItem item, final int index, final Group group, final String titleBgColor, final String progressBarBgColor, final int requestCode) {
        // Unlike openWebViewWithParams, this builder passes a resolved URL, the menu name and the
        // colour pair instead of the menu object, and always hides the menu.
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", url);
        bundle.putString("titleName", menu.getName());
        bundle.putString("titleBgcolor", titleBgColor);
        bundle.putString("prograssBarBgColor", progressBarBgColor);
        bundle.putSerializable("RecMessageItem", item);
        bundle.putBoolean("should_show_menu", false);
        bundle.putString("light_app_id", menu.getAppid());
        // The attach index is stored only when a message item exists, so index is ignored when
        // item is null.
        int attachIndex = 0;
        if (item != null) {
            attachIndex = index;
            bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
        }
        // A group that is null or has an empty id adds no Group_ID extra.
        if (group != null && !TextUtils.isEmpty(group.groupId)) {
            bundle.putString("Group_ID", group.groupId);
        }
        it.putExtras(bundle);
        it.setClass(activity, NewsWebViewActivity.class);
        if (requestCode == -1) {
            activity.startActivity(it);
        } else {
            activity.startActivityForResult(it, requestCode);
        }
    }

    /**
     * Here isPost controls should_show_menu, not the post-close extra that openWebViewForResult
     * and openWebViewInContext set.
     */
    public static void openWebViewWithItem(Activity activity, String url, String name, RecMessageItem item, int attachIndex, Group group, boolean isPost) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", url);
        bundle.putString("titleName", name);
        bundle.putSerializable("RecMessageItem", item);
        if (item != null) {
            bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
        }
        if (group != null && !TextUtils.isEmpty(group.groupId)) {
            bundle.putString("Group_ID", group.groupId);
        }
        bundle.putBoolean("should_show_menu", isPost);
        it.putExtras(bundle);
        it.setClass(activity, NewsWebViewActivity.class);
        activity.startActivity(it);
    }

    public static void openWebViewWithParams(Activity activity, XtMenu menu, RecMessageItem item, int attachIndex,
                                              Group group, String itemClickedInfo, int requestCode) {
        // No webviewUrl is put: the page gets the XtMenu itself under extra_xtmenu and the click
        // info under extra_url_params.
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url_params", itemClickedInfo);
        bundle.putSerializable("extra_xtmenu", menu);
        bundle.putSerializable("RecMessageItem", item);
        bundle.putBoolean("should_show_menu", false);
        if (item != null) {
            bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
        }
        if (group != null && !TextUtils.isEmpty(group.groupId)) {
            bundle.putString("Group_ID", group.groupId);
        }
        it.putExtras(bundle);
        it.setClass(activity, NewsWebViewActivity.class);
        if (requestCode == -1) {
            activity.startActivity(it);
        } else {
            activity.startActivityForResult(it, requestCode);
        }
    }

    /**
     * extra_post_close_event is put only when isPost is true, so false leaves the key absent
     * rather than storing false; the menu is shown, and a result is always requested.
     */
    public static void openWebViewForResult(Activity activity, String url, String name, boolean isPost, int requestCode) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        if(isPost) {
            bundle.putBoolean("extra_post_close_event", isPost);
        }
        bundle.putString("webviewUrl", url);
        bundle.putString("titleName", name);
        bundle.putBoolean("should_show_menu", true);
        it.putExtras(bundle);
        it.setClass(activity, NewsWebViewActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    public static void openMenuWithUrlParams(Activity activity, final XtMenu menu, final String urlParams) {
        // Only app menus can take URL parameters here; a menu without an app id shows a toast and
        // opens nothing.
        if (!StringUtils2.isEmpty(menu.getAppid())) {
            // 轻应用
            openMenuWithItem(activity, menu, null, 0, null, urlParams);
        } else {
            ToastUtils.show(activity, activity.getString(R.string.toast_86));
        }
    }

    public static void openWebViewResult(Activity activity, String webviewUrl, String name, int requestCode) {
        openWebViewForResult(activity, webviewUrl, name, false, requestCode);
    }

    /**
     * Takes a plain Context rather than an Activity, which lets openUrl and openPortalApp use it,
     * so no result can be requested on this path.
     */
    public static void openWebViewInContext(Context context, String webviewUrl, String name, boolean isPost) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        if(isPost) {
            bundle.putBoolean("extra_post_close_event", isPost);
        }
        bundle.putString("webviewUrl", webviewUrl);
        bundle.putString("titleName", name);
        bundle.putBoolean("should_show_menu", true);
        it.putExtras(bundle);
        it.setClass(context, NewsWebViewActivity.class);
        context.startActivity(it);
    }

    public static void openUrl(Context context, String webviewUrl, String name) {
        openWebViewInContext(context, webviewUrl, name, false);
    }

    public static void openAppUrl(Activity activity, String appId, String name, String url) {
        openAppUrlForResult(activity, appId, name, url, -1);
    }

    /**
     * Always goes through the server lookup in fetchAndOpenMenu, whatever the app id holds, and
     * the page opens only after the response.
     */
    public static void openAppUrlForResult(Activity activity, String appId, String name, String url, int requestCode) {
        XtMenu menu = new XtMenu();
        menu.setAppid(appId);
        menu.setName(name);
        menu.setUrl(url);
        fetchAndOpenMenu(activity, menu, requestCode);
    }

    public static void openAppOrUrl(Activity activity, String appId, String name, String url) {
        openAppOrUrlForResult(activity, appId, name, url, -1);
    }
    public static void openAppOrUrlForResult(Activity activity, String appId, String name, String url, int requestCode) {
        // An empty app id with an empty URL does nothing. An empty app id with a URL opens it
        // through ActivityUtil with an empty title, and name and requestCode are not used.
        if (StringUtils2.isEmpty(appId)) {
            if (!StringUtils2.isEmpty(url)) {
                ActivityUtil.openUrl(activity, url, "");
            }
        } else {
            // With an app id, the name and URL are wrapped in an XtMenu, so openMenuForResult
            // always takes its app-id branch.
            XtMenu menu = new XtMenu();
            menu.setAppid(appId);
            menu.setName(name);
            menu.setUrl(url);
            openMenuForResult(activity, menu, requestCode);
        }
    }

    public static void openAppOrUrlDefault(Activity activity, String appId,
                                           String url) {
        // The title is always empty on this path.
        openAppOrUrl(activity, appId, "", url);
    }

    public static void openAd(CommonAd ad) {
        // An ad needs a key and a detail URL; if either is missing, or the ad is null, nothing
        // happens.
        if (ad == null || ad.key == null || ad.detailUrl == null) {
            return;
        }
        // A detail URL that is an HTTP URL stops here, so only other detail values lead to the
        // background request.
        if (StringUtils2.isHttpUrl(ad.detailUrl)) {
            return;
        }
        final String key = ad.key;
        // The key is passed as the task's extra argument, and run casts that extra back to String
        // before requesting the detail.
        NetworkTask.execute(key, new NetworkTask.BackgroundTask() {
            @Override
            public void run(Object extra) throws AbsException {
                String adKey = (String) extra;
                requestDetail(adKey);
            }

            public void requestDetail(String adKey) throws AbsException {
                AdDetailRequest request = new AdDetailRequest();
                request.key = key;
                NetClient.execute(request, new EmailSendResponse());
            }

            @Override
            public void onSuccess(Object param) {
                handleResult((String) param);

            }

            public void handleResult(String rootUrl) {
            }

            @Override
            public void onError(Object param, AbsException e) {
                onFailed((String) param, e);
            }

            public void onFailed(String key, AbsException e) {
            }
        });
    }
}
