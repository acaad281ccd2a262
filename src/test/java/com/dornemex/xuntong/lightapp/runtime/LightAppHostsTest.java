package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.im.command.CmdDispatcher;
import com.galvonex.userdetail.SetProfileActivity;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;

/**
 * Calls a light app's page makes through its own transport (window.AndroidInterface.call, as the app's bridge
 * script sends them) reach the screen's hosts on both engines and get their answers, also after a screen the
 * call opened returns; the screen hands data back to the app that opened it, sends the events the page
 * registered, answers commonRoute, and downloads the server's offline package and runs the app from it.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppHostsTest {
    private static final String PAGE = "https://example.test/app/index.html";

    private boolean x5;
    private int ids;

    @Before
    public void keepEngine() {
        x5 = AppPrefs.isX5Enable();
    }

    @After
    public void restore() {
        AppPrefs.setX5Enable(x5);
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Shows the light app screen the activity started. */
    private static NewsWebViewActivity shown(Activity from) throws Exception {
        Intent next = started(from);
        assertEquals(NewsWebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewsWebViewActivity.class, next).setup().get();
    }

    private static NewsWebViewActivity open(String url) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openUrl(from, url, "Report");
        return shown(from);
    }

    /** The system web view the page runs in (inside X5's when that engine is on). */
    private static WebView web(Activity screen) {
        View view = screen.findViewById(R.id.news_webview);
        return (WebView) (view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view);
    }

    /** The page calls the method through window.AndroidInterface; returns the call's callback id. */
    private String send(Activity screen, String method, String params) throws Exception {
        String id = String.valueOf(++ids);
        Object bridge = shadowOf(web(screen)).getJavascriptInterface("AndroidInterface");
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "xuntong:" + method + ":" + id + ":" + URLEncoder.encode(params, "UTF-8"));
        return id;
    }

    /** The answer (or, for a name, the event data) the page gets last under that id. */
    private static JSONObject answer(Activity screen, String id) throws Exception {
        String prefix = "javascript:XuntongJSBridge.handleMessageFromXT(" + JSONObject.quote(id) + ",";
        String script = script(screen, prefix);
        return new JSONObject(new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0));
    }

    private static String script(Activity screen, String prefix) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(web(screen)).getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + ", last " + shadowOf(web(screen)).getLastEvaluatedJavascript());
    }

    /** The next screen the activity started (the system's permission requests aside). */
    private static Intent started(Activity from) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    private static String sha1(String text) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    @Test
    public void titleAndPopCallsThroughThePagesTransportReachTheTitleBarOnBothEngines() throws Exception {
        for (boolean engine : new boolean[]{true, false}) {
            AppPrefs.setX5Enable(engine);
            NewsWebViewActivity screen = open(PAGE);

            JSONObject result = answer(screen, send(screen, "setWebViewTitle", "{\"title\":\"Q3 figures\"}"));

            assertEquals(result.toString(), "true", result.getString("success"));
            assertEquals("Q3 figures", ((TitleBar) screen.findViewById(R.id.titlebar)).getTopTitle());

            String pop = send(screen, "createPop", "{\"items\":[{\"text\":\"Export\",\"callBackId\":\"exp\"}]}");
            for (int i = 0; i < 500 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                ((TitleBar) screen.findViewById(R.id.titlebar)).getPopUpBtn().performClick();
            }
            android.widget.ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(null, 0, 0);
            assertEquals("exp", answer(screen, pop).getJSONObject("data").getString("callbackId"));
        }
    }

    @Test
    public void pickedImageReachesThePageOnTheSystemEngine() throws Exception {
        AppPrefs.setX5Enable(false);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        NewsWebViewActivity screen = open(PAGE);

        String id = send(screen, "chooseImage", "{\"type\":\"photo\"}");
        Intent picker = started(screen);
        assertEquals(MultiImageChooseActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.setData(image.getAbsolutePath());
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", picked));

        JSONObject result = answer(screen, id);
        assertEquals(result.toString(), "true", result.getString("success"));
        assertEquals("jpg", result.getJSONObject("data").getString("fileExt"));
    }

    @Test
    public void appOpenedByAnotherHandsItsDataBack() throws Exception {
        NewsWebViewActivity first = open(PAGE);
        String id = send(first, "gotoLightApp", "{\"urlParam\":\"https://example.test/pick/\",\"callbackId\":\"pick\"}");
        Intent opened = started(first);
        NewsWebViewActivity second = Robolectric.buildActivity(NewsWebViewActivity.class, opened).setup().get();

        answer(second, send(second, "setCallBackData", "{\"callBackData\":\"room 4\"}"));
        second.finish();
        shadowOf(first).receiveResult(opened, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());

        JSONObject result = answer(first, id);
        assertEquals("pick", result.getJSONObject("data").getString("callBackId"));
        assertEquals("room 4", result.getJSONObject("data").getString("callBackData"));
    }

    @Test
    public void signedPageRegistersItsEventsAndGetsThemAndABadSignatureIsRefused() throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        // the splash leads to login, through the guide on a device no one has signed in on yet
        Activity login = AppStart.launch(null, 8000);
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = AppStart.followUntil(login, LoginActivity.class, 20000);
        }
        AppStart.signIn(login, "13800000023", "pw-lightapp");
        Activity home = AppStart.followUntil(login, com.melvenix.android.ui.fragment.HomeMainFragmentActivity.class, 30000);

        SchemeRouter.openScheme(home, "cloudhub://lightapp?appid=10100&urlparam=month%3D5", null);
        org.robolectric.android.controller.ActivityController<NewsWebViewActivity> controller =
                Robolectric.buildActivity(NewsWebViewActivity.class, started(home)).setup();
        NewsWebViewActivity screen = controller.get();
        String url = "https://lightapp.test/expense/index.html?month=5";
        assertEquals(url, shadowOf(web(screen)).getLastLoadedUrl());

        String signature = sha1("jsapi_ticket=expense-js-ticket&noncestr=n1&timestamp=1700000000&url=" + url);
        String config = "{\"appId\":\"10100\",\"timeStamp\":\"1700000000\",\"nonceStr\":\"n1\",\"signature\":\"%s\","
                + "\"jsApiList\":[\"setWebViewTitle\"],\"jsEventList\":[\"disappear\",\"cardUpdate\",\"keyboardChange\"]}";
        JSONObject result = answer(screen, send(screen, "config", String.format(config, signature)));
        assertEquals(result.toString(), "true", result.getString("success"));
        // the server's push that a workbench card changed
        new CmdDispatcher().onCommand("extSystemMsg", "{\"msgFromSystem\":[{\"system\":\"cloudwork\",\"updateTime\":"
                + System.currentTimeMillis() + ",\"msg\":{\"cardid\":\"c7\"}}]}");
        assertTrue(script(screen, "javascript:XuntongJSBridge.handleEventFromXT(\"cardUpdate\"").contains("c7"));
        // the keyboard comes up: the window's visible part ends at half the screen's height
        View decor = screen.getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        decor.layout(0, 0, decor.getWidth(), visible.bottom * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        String keyboard = script(screen, "javascript:XuntongJSBridge.handleEventFromXT(\"keyboardChange\"");
        assertTrue(keyboard, keyboard.contains("visible\\\":1") && keyboard.contains("height\\\":" + visible.bottom));
        controller.pause();
        script(screen, "javascript:XuntongJSBridge.handleEventFromXT(\"disappear\"");

        result = answer(screen, send(screen, "config", String.format(config, "0" + signature.substring(1))));
        assertEquals(result.toString(), "false", result.getString("success"));
    }

    @Test
    public void cardNotifyShowsTheScreensLoadingAndItsClearHidesIt() throws Exception {
        NewsWebViewActivity screen = open(PAGE);

        assertEquals("true", answer(screen, send(screen, "cloudoffice.showCardNotify", "{}")).getString("success"));
        assertTrue(LoadingDialogManager.getInstance().isShowing());
        assertEquals("true", answer(screen, send(screen, "cloudoffice.clearCardNotify", "{}")).getString("success"));
        assertFalse(LoadingDialogManager.getInstance().isShowing());
    }

    @Test
    public void commonRouteOpensTheLinkAndAnswers() throws Exception {
        NewsWebViewActivity screen = open(PAGE);

        JSONObject result = answer(screen, send(screen, "commonRoute", "{\"uri\":\"cloudhub://personalsetting?func=name\"}"));

        assertEquals(result.toString(), "true", result.getString("success"));
        assertEquals(SetProfileActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void updateDownloadsTheServersPackageAndTheScreenRunsFromIt() throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        // as on a phone: the download engine's provider is made at start, and the disk has room
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        org.robolectric.shadows.ShadowStatFs.registerStats(AssetConfigUtils.getHybridAppDir(), 1000, 1000, 1000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openAppOrUrl(from, "10100", "Expense", "https://lightapp.test/expense/index.html");
        NewsWebViewActivity screen = shown(from);

        assertEquals("true", answer(screen, send(screen, "updateApp", "{}")).getString("success"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(shadowOf(offer).getMessage().toString().endsWith(":3"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && screen.getAppVersion() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, screen.getAppVersion());

        WebResourceResponse served = shadowOf(web(screen)).getWebViewClient().shouldInterceptRequest(web(screen),
                LightAppPageTest.request("https://lightapp.test/expense/index.html"));
        assertTrue(IOUtils.toString(served.getData(), StandardCharsets.UTF_8).contains("Expense, offline"));
    }
}
