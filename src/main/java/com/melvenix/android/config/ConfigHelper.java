/*
 * Holds the client's contact numbers and server addresses as mutable statics, and switches the
 * server environment at runtime. At class load the optional yzj.server system property overrides
 * every host; otherwise fixed defaults apply. switchEnvironment rewrites host, melvenixIpAddress,
 * staticHost, websocketUrl and ip from manifest meta-data and stores the chosen type through
 * AppPrefs. It then points NetClient at the new endpoint and restarts the process if the type
 * changed. getPhotoLoadUrl reads the stored server type back to build avatar URLs.
 */
package com.melvenix.android.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.homemain.menu.source.StoreDb;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ListUtil;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.im.command.ImConnectionManager;

public final class ConfigHelper {
    public static String appSuffix = "_ext";

    /**
     * Resolved once through ContextUtils when the class loads, not on each read.
     */
    public static String serviceHotline1 = ContextUtils.getString2(R.string.config_1);


    public static String phoneBeijing = "01000000001";

    public static String phoneBeijingAlt = "01000000002";


    public static String servicePhone = "4000-000-000";
    public static String serviceNumber2 = ContextUtils.getString2(R.string.config_3);
    public static String servicePhoneDigits = "4000000000";

    public static String phoneShanghai = "02100000001";

    public static String phoneShanghaiAlt = "02100000002";


    public static String phoneShanghaiFax = "02000000001";

    public static String phoneShanghaiSales = "02000000002";

    public static String phoneShanghaiSupport = "02000000003";


    public static String phoneShenzhen = "075500000001";
    public static String phoneShenzhenAlt = "075500000002";

    public static String yzjFreeCallNumber = ContextUtils.getString2(R.string.yzj_free_call);


    public static String phoneHangzhou = "057100000001";
    public static String phoneNanjing = "02500000001";

    public static String[] phoneChengduList = {
            "02800000001",
            "02800000002",
            "02800000003",
            "02800000004",
            "02800000005",
            "02800000006",
            "02800000007"
    };
    public static String[] phoneChongqingList = {
            "02800000011",
            "02800000012",
            "02800000013"
    };

    public static String[] phoneHotlineList = {
            "08300000001",
            "08300000002",
            "08300000003",
            "08300000004",
            "08300000005",
            "08300000006",
            "08300000007",
            "08300000008",
            "08300000009",
            "08300000010",
            "08300000011",
            "08300000012",
            "08300000013",
            "08300000014",
            "08300000015",
            "08300000016",
            "08300000017",
            "08300000018",
            "08300000019",
            "08300000020"
    };



    // 外网地址
    // The system property yzj.server (a base URL such as http://127.0.0.1:8080/) points these hosts
    // at another server (runs and tests); it is read when this class loads.
    private static final String server = trimSlash(System.getProperty("yzj.server"));
    public static String melvenixIpAddress = server != null ? server.replaceFirst("^\\w+://", "") : "cloudwork.example";
    public static String host = server != null ? server : "https://" + ConfigHelper.melvenixIpAddress;


    public static String staticHost = server != null ? melvenixIpAddress : "static.cloudwork.example";

    public static String websocketUrl = server != null ? server.replaceFirst("^http", "ws") + "/chat/websocket" : "wss://websocket.cloudwork.example/chat/websocket";

    /**
     * Null and empty both yield null, which the fields above treat as no override. Only one
     * trailing slash is removed, so paths starting with a slash can be appended.
     */
    private static String trimSlash(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Final and read once at class load, unlike the switchable hosts.
     */
    public static final String envName = EnvConfig.getEnvName();


    public static boolean debugFlag = true;
    public static boolean testFlag = false;
    public static String fileProviderAuthority = "com.zennonia.yzj.fileprovider";

    // Other names that callers use for the values above.
    public static String EXT_ID_SUFFIX = appSuffix;
    /**
     * These aliases take their values at class load only. Later writes to melvenixIpAddress don't
     * reach them, which is why switchEnvironment refreshes ip by hand.
     */
    public static String APP_SUFFIX = appSuffix;
    public static String APP_ID = appSuffix;
    public static String ip = melvenixIpAddress;
    public static String FILE_PROVIDER_AUTHORITY = fileProviderAuthority;
    public static final String appClientId = envName;
    public static final String APP_CLIENT_ID = envName;

    /**
     * 重启应用
     */
    public static void restartApp(Context context) {
        // Clears the StoreDb cache, opens the app entry and asks IM to reconnect, then kills this
        // process; System.exit(10) ends the VM with status 10 if killProcess returns.
        StoreDb.getInstance().clear();
        AppNavigator.openErpApp(context, null);

        ImConnectionManager.getInstance().reconnect();

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public static String getPhotoLoadUrl(String userId) {

        String url = null;
        if (AppPrefs.getServerType() == 0) {
            //系统默认
            url = (server != null ? server : "https://" + staticHost) + "/space/c/photo/load?userId=";
        } else {
            //其他固定配置
            url = ConfigHelper.melvenixIpAddress + "/space/c/photo/load?userId=";
            if (!url.startsWith("http://")) {
                url = "http://" + url;
            }
        }
        if (userId != null) {
            url += userId;
        }

        return url;
    }


    public static void switchEnvironment(final Context context, int serverType) {
        ApplicationInfo appInfo = null;
        try {
            // The manifest meta-data carries the per-environment endpoints; if the package can't
            // be found, the method returns without changing anything.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        if (appInfo == null) {
            return;
        }

        boolean envChange = false;
        // Compared before the switch, because every branch stores the new type and the difference
        // would otherwise be lost.
        if (AppPrefs.getServerType() != serverType) {
            envChange = true;
            WorkspaceHelper.onEnvironmentChanged();
        }

        // Types 1, 2 and 4 read endpoints from meta-data, type 8 uses fixed addresses, and any
        // other value falls to default and is stored as 0. Types 2, 4 and 8 leave staticHost
        // unchanged, and type 8 also leaves websocketUrl unchanged.
        switch (serverType) {
            case 1:
                host = appInfo.metaData.getString("dev_open_endpoint");
                RoleInfoStore.getInstance().setOpenEndpoint(appInfo.metaData.getString("dev_open_endpoint"));
                melvenixIpAddress = appInfo.metaData.getString("dev_melvenix_ip_address");
                staticHost = melvenixIpAddress;

                websocketUrl = appInfo.metaData.getString("websocket_dev");
                AppPrefs.setServerType(1);
                break;

            case 2:
                host = appInfo.metaData.getString("kdtest_open_endpoint");
                RoleInfoStore.getInstance().setOpenEndpoint(appInfo.metaData.getString("kdtest_open_endpoint"));
                melvenixIpAddress = appInfo.metaData.getString("kdtest_melvenix_ip_address");

                websocketUrl = appInfo.metaData.getString("websocket_kdtest");
                AppPrefs.setServerType(2);
                break;

            case 4:
                host = appInfo.metaData.getString("devtest_open_endpoint");
                RoleInfoStore.getInstance().setOpenEndpoint(appInfo.metaData.getString("devtest_open_endpoint"));
                melvenixIpAddress = appInfo.metaData.getString("devtest_melvenix_ip_address");

                websocketUrl = appInfo.metaData.getString("websocket_devtest");
                AppPrefs.setServerType(4);
                break;

            case 8:
                host = "https://newapptest.cloudwork.example";
                RoleInfoStore.getInstance().setOpenEndpoint("https://newapptest.cloudwork.example");
                melvenixIpAddress = "newapptest.cloudwork.example";
                AppPrefs.setServerType(8);
                break;

            default:
                host = appInfo.metaData.getString("open_endpoint");
                RoleInfoStore.getInstance().setOpenEndpoint(appInfo.metaData.getString("open_endpoint"));
                melvenixIpAddress = appInfo.metaData.getString("melvenix_ip_address");
                staticHost = "static.cloudwork.example";
                websocketUrl =appInfo.metaData.getString("websocket_normal");
                AppPrefs.setServerType(0);
                break;
        }
        // ip is a copy taken at class load, so it has to be refreshed here; NetClient then gets
        // the endpoint just stored in RoleInfoStore.
        ip = melvenixIpAddress;
        NetClient.setEndpoint(RoleInfoStore.getInstance().getOpenEndpoint());

        if (envChange) {
            // With the tip enabled, the user confirms a single-button dialog that turns the tip
            // off and restarts; otherwise the restart happens at once. When the type is unchanged,
            // the new addresses apply without a restart.
            if (AppPrefs.isShowEnvChgTip()) {
                String title = context.getString(R.string.tip);
                String leftBtnStr = null;
                String rightBtnStr = context.getString(R.string.sure);

                ConfirmDialog.DialogClickListener dialogClickListener = new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppPrefs.setShowEnvChgTip(false);
                        restartApp(context);
                    }


                };
                DialogFactory.createDialog(context, title, context.getString(R.string.please_restart_app), leftBtnStr,
                        null, rightBtnStr, dialogClickListener, false, false);
            } else {
                restartApp(context);
            }
        }
    }

    public static void switchEnvironmentByPath(Context context, String path) {
        if (path == null) {
            return;
        }

        // Prefixes map dev/ to 1, test/ to 4 and kdtest/ to 2; kdtest/ doesn't start with test/,
        // so the branch order doesn't matter. Any other path returns without switching, so types 0
        // and 8 can't be chosen by path.
        int serverType = 0;
        if (path.startsWith("dev/")) {
            serverType = 1;
        } else if (path.startsWith("test/")) {
            serverType = 4;
        } else if (path.startsWith("kdtest/")) {
            serverType = 2;
        } else {
            return;
        }

        switchEnvironment(context, serverType);
    }


    public static int getConfiguredTimeout() {

        // Falls back to 30 when the team's withdraw duration isn't numeric: "15" returns 15, while
        // "abc" returns 30.
        int MINUTE = 30;
        String withdrawDuration = TeamCache.getWithdrawDuration();
        if (ListUtil.isNumeric(withdrawDuration)) {
            int value = Integer.parseInt(withdrawDuration);
            return value;
        } else {
            return MINUTE;

        }
    }


    public static boolean isOnlyKingdee() {
        return Me.isOnlyKingdee();
    }

}
