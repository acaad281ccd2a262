package com.zennonia.yzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;
import com.galvonex.imsdk.service.IMServiceNative;

/**
 * Starts the app as Android does, on the Robolectric host: the manifest's Application is already made by the
 * runner; this sends the launcher's MAIN/LAUNCHER intent (with an optional link as its data), follows each
 * activity that the app starts, and prints what the last screen shows.
 */
public final class AppStart {

    /** The setting that points the app's hosts at the server stand-in. */
    public static final String SERVER_PROPERTY = "yzj.server";

    private AppStart() {
    }

    /** The setting that points the IM (Mars) links' host, a fixed IP in MarsServiceConfig, at another one. */
    public static final String MARS_HOST_PROPERTY = "im.mars.host";

    /** MarsServiceConfig's short-link port: the stand-in listens there when it is free, so IM tasks reach it. */
    public static final int MARS_SHORT_LINK_PORT = 9210;

    /** MarsServiceConfig's long-link port: the stand-in's long link listens there when it is free. */
    public static final int MARS_LONG_LINK_PORT = 9211;

    private static StandInServer server;

    /**
     * Starts the server stand-in and points the app's hosts at it (ConfigHelper's through yzj.server, which also
     * stands for OkHttpUtil's HTTP-DNS address, and the IM links' through im.mars.host); returns it. ConfigHelper
     * reads the setting once, when it loads, so one server serves every test of the run (tests use accounts of
     * their own).
     */
    public static synchronized StandInServer startServer() throws Exception {
        if (server == null) {
            StandInServer created = new StandInServer();
            String url;
            try {
                url = created.start(MARS_SHORT_LINK_PORT);
            } catch (java.net.BindException busy) {
                url = created.start(0);
            }
            int longLinkPort;
            try {
                longLinkPort = created.startLongLink(MARS_LONG_LINK_PORT);
            } catch (java.net.BindException busy) {
                longLinkPort = created.startLongLink(0);
            }
            System.setProperty(SERVER_PROPERTY, url);
            System.setProperty(MARS_HOST_PROPERTY, "127.0.0.1");
            // ... and the links' ports at the stand-in's (another run may hold MarsServiceConfig's)
            System.setProperty("im.mars.port", String.valueOf(new java.net.URL(url).getPort()));
            System.setProperty("im.mars.longport", String.valueOf(longLinkPort));
            server = created;
        }
        // Tests that point the app at servers of their own leave ConfigHelper's host there: back to the stand-in
        // (once ConfigHelper has been loaded, which needs the app's context).
        if (com.melvenix.android.util.ContextUtils.getContext() != null) {
            com.melvenix.android.config.ConfigHelper.host = server.baseUrl().replaceFirst("/$", "");
            // ... and the address the download links are built on.
            com.melvenix.android.config.ConfigHelper.ip = com.melvenix.android.config.ConfigHelper.host.replaceFirst("^\\w+://", "");
        }
        return server;
    }

    /**
     * Signs the account in through the app's own sign-in request and keeps its token as the app does (the
     * open-token store), without the screens; returns the token. Tests sign out with setOpenToken("").
     */
    public static String signInSession(String account, String password) {
        com.galvonex.account.login.request.OauthRequest request = new com.galvonex.account.login.request.OauthRequest(null);
        request.userName = account;
        request.passWord = password;
        String token = com.galvonex.networksdk.network.NetworkManager.getInstance().executeSync(request).getResult().token;
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken(token);
        return token;
    }

    /** Sends the launcher intent, with the link as data when given, and follows the screens for up to waitMs. */
    public static Activity launch(String link, long waitMs) throws Exception {
        // The host's part: the device has the free storage a real phone has (4 GiB of 4 KiB blocks free).
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(),
                4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        // ... and its user allows what the app asks for (the manifest's permissions).
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        }
        // ... and, as in a process that starts anew, no IM connection is left from an earlier run of the app
        com.galvonex.im.command.ImConnectionManager.getInstance().disconnect();
        com.galvonex.imsdk.mars.remote.MarsServiceProxy.getInstance().disconnect();
        // ... nor a screen of it that still listens (the run's earlier tests leave theirs undestroyed): no sync
        // listeners and a new event bus, else every sync reloads each old Messages tab at once
        java.lang.reflect.Field listeners = com.galvonex.im.command.ImConnectionManager.class.getDeclaredField("syncListeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(com.galvonex.im.command.ImConnectionManager.getInstance())).clear();
        java.lang.reflect.Field bus = com.melvenix.android.util.EventBusProvider.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(null, null);
        // ... and it runs the app's IM service when the app binds to it, handing over the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), IMServiceNative.class),
                Robolectric.buildService(IMServiceNative.class).create().get().onBind(new Intent()));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (link != null && !link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        return follow(intent, waitMs);
    }

    /** Starts the activity the intent names, then each one it starts in turn; returns the last. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent, long waitMs) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return followFrom(Robolectric.buildActivity(type, intent).setup().get(), waitMs);
    }

    /** Follows each activity that the given one starts, in turn, for up to waitMs; returns the last. */
    public static Activity followFrom(Activity current, long waitMs) throws Exception {
        return followUntil(current, null, waitMs);
    }

    /**
     * Follows each activity that the given one starts, in turn, until one of the target class shows (none:
     * for all of waitMs) or waitMs has passed; returns the last.
     */
    @SuppressWarnings("unchecked")
    public static Activity followUntil(Activity current, Class<? extends Activity> target, long waitMs)
            throws Exception {
        Class<? extends Activity> type;
        ActivityController<? extends Activity> controller;
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end && (target == null || !target.isInstance(current))) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
                continue;
            }
            if (next.getComponent() == null) {
                next.setComponent(next.resolveActivity(current.getPackageManager()));
            }
            if (next.getComponent() == null) {
                continue;
            }
            type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, next).setup();
            current = controller.get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return current;
    }

    /** Types the account and password on the login screen and taps its sign-in button, as the user does. */
    public static void signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_number)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login_next).performClick();
    }

    /** From the launcher (through the guide on a first start) to the login screen; answers it. */
    public static Activity loginScreen() throws Exception {
        Activity login = launch(null, 8000);
        if (login instanceof com.galvonex.guide.GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = followUntil(login, com.galvonex.account.login.activity.LoginActivity.class, 20000);
        }
        return login;
    }

    /** From the launcher to the login screen, signs in there; answers home. */
    public static Activity signInToHome(String account, String password) throws Exception {
        Activity login = loginScreen();
        signIn(login, account, password);
        return followUntil(login, com.melvenix.android.ui.fragment.HomeMainFragmentActivity.class, 30000);
    }

    /** Signs the account in and makes a team of the name from home's menu link (Create a team); answers its home. */
    public static Activity createTeam(String account, String name) throws Exception {
        Activity home = signInToHome(account, "secret");
        com.melvenix.android.util.SchemeRouter.openScheme(home, "cloudhub://createteam?name=", null);
        Activity create = followUntil(home, com.galvonex.account.login.activity.CreateEnterpriseActivity.class, 5000);
        ((EditText) create.findViewById(R.id.et_company_name)).setText(name);
        create.findViewById(R.id.btn_create).performClick();
        return followUntil(create, com.melvenix.android.ui.fragment.HomeMainFragmentActivity.class, 20000);
    }

    /** Lays the screen out at a phone's size, 720x1280, as the device does before it is seen. */
    public static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Taps home's tab titled titleRes, as the user does. */
    public static void tapTab(Activity home, int titleRes) {
        android.widget.GridView tabs = (android.widget.GridView) home.findViewById(R.id.footer_grid_menu);
        layOut(home);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (home.getString(titleRes).equals(
                    ((TextView) tabs.getChildAt(i).findViewById(R.id.ui_tab_title)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    /** What the screen shows: the activity, its title and the text of its visible views, a line each. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getName()).append('\n');
        if (activity.getTitle() != null) {
            out.append("title: ").append(activity.getTitle()).append('\n');
        }
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = tv.getHint() == null ? null : "[" + tv.getHint() + "]";
            }
            if (text != null && text.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The support FileProvider keeps, for the whole run, the roots of the test that first used it; this gives
     * the map so a test whose files lie in its own directories can lift that entry out and put it back after.
     */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, Object> fileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        return (java.util.Map<String, Object>) cache.get(null);
    }
}
