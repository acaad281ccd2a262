package com.dornemex.xuntong.lightapp.runtime.sa.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.sa.OperationRegistry;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.event.AppBackEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.AppBackData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import org.apache.commons.io.FileUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A page's bridge call ("xuntong:method:callbackId:params", as window.XuntongJSBridge.call sends it
 * through AndroidInterface.call or prompt) goes through JsCallJava to its operation, and the
 * answer comes back to the page as XuntongJSBridge.handleMessageFromXT(callbackId, result).
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {

    /** The page: a system web view with the bridge, keeping the scripts the app runs in it. */
    static class Page extends WebView implements JsWebView {
        final List<String> scripts = new ArrayList<>();
        final Activity activity;

        Page(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override public void init(Activity a, Object... args) { }
        @Override public boolean handleBack() { return false; }
        @Override public void putCallback(Class intf, Object callback) { }
        @Override public Map<Class, Object> getCallbacks() { return new HashMap<>(); }
        @Override public void addHybridHandler(Object hybridConfig) { }
        @Override public void evaluateScript(String script, ValueCallback<String> cb) { scripts.add(script); }
        @Override public Context getActivity() { return activity; }
        @Override public String getUserAgent() { return ""; }
        @Override public void appendUserAgent(String userAgent) { }
        @Override public void handleIntent(Context context, Intent intent) { }
        @Override public void handleJsCall(String url) { }
        @Override public InputStream openResourceStream(String url) { return null; }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        @Override public void onDestroy() { }
        @Override public void setLongPressSavePicEnable(boolean enable) { }
    }

    private Activity activity;
    private Page page;
    private JsCallJava<BaseOperation> bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new Page(activity);
        // the app's own table: OperationRegistry, then the modules that the manifest declares
        // (DefaultBridgeModule, found by JsBridgeModuleLoader through JsBridgeRegistry)
        bridge = new JsCallJava<>(new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>()),
                OperationRegistry.getOperations());
    }

    private static String call(String method, String callbackId, String json) throws Exception {
        return "xuntong:" + method + ":" + callbackId + ":" + URLEncoder.encode(json, "UTF-8");
    }

    /** Runs the main looper until the page got an answer. */
    private JSONObject answer(String callbackId) throws Exception {
        String prefix = "javascript:XuntongJSBridge.handleMessageFromXT(" + JSONObject.quote(callbackId) + ",";
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : page.scripts) {
                if (script.startsWith(prefix)) {
                    String quoted = script.substring(prefix.length(), script.length() - 1);
                    return new JSONObject(new org.json.JSONArray("[" + quoted + "]").getString(0));
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer for " + callbackId + " in " + page.scripts);
    }

    @Test
    public void toastCallReachesItsOperationAndThePageGetsTheAnswer() throws Exception {
        assertTrue(bridge.dispatch(activity, page, call("ui.toast", "7", "{\"message\":\"saved\"}"), null, null));

        JSONObject result = answer("7");
        assertEquals("true", result.getString("success"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flatOperationRunsWithTheActivityAndAnswers() throws Exception {
        assertTrue(bridge.dispatch(activity, page, call("close", "3", "{}"), null, null));

        assertEquals("true", answer("3").getString("success"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostOperationFindsItsHostAmongTheWebViewHosts() throws Exception {
        final boolean[] reloaded = new boolean[1];
        WebNavigator navigator = new WebNavigator() {
            @Override public void goBack() { }
            @Override public boolean canGoBackOrForward(int steps) { return false; }
            @Override public void goBackOrForward(int steps) { }
            @Override public void reload() { reloaded[0] = true; }
        };
        bridge.dispatch(activity, page, call("ui.navigate", "5", "{\"type\":2}"), null, null, "other host", navigator);

        assertEquals("true", answer("5").getString("success"));
        assertTrue(reloaded[0]);
    }

    @Test
    public void unknownMethodIsAnsweredWithAnErrorAndOtherUrlsAreNotTaken() throws Exception {
        assertTrue(bridge.dispatch(activity, page, call("noSuchMethod", "9", "{}"), null, null));
        JSONObject result = answer("9");
        assertEquals("false", result.getString("success"));
        assertNotNull(result.getString("error"));

        assertFalse(bridge.dispatch(activity, page, "https://example.test/page.html", null, null));
    }

    @Test
    public void badParamsAreAnsweredWithAnError() throws Exception {
        bridge.dispatch(activity, page, "xuntong:ui.toast:4:" + URLEncoder.encode("{\"message\":", "UTF-8"), null, null);

        assertEquals("false", answer("4").getString("success"));
    }

    @Test
    public void bluetoothCallBeforeTheAdapterIsOpenedGetsItsErrorCode() throws Exception {
        bridge.dispatch(activity, page, call("bluetooth.createBLEConnection", "6", "{\"deviceId\":\"00:11:22:33:44:55\"}"), null, null);

        JSONObject result = answer("6");
        assertEquals("false", result.getString("success"));
        assertEquals("10000", result.getString("errorCode"));
    }

    @Test
    public void workbenchPackageCheckAnswersWhetherThePackageIsOnTheDevice() throws Exception {
        bridge.dispatch(activity, page, call("cloudoffice.checkWorkbenchUpdate", "12", "{}"), null, null);
        assertEquals("false", answer("12").getString("success"));

        FileUtils.writeStringToFile(new File(AssetConfigUtils.getHybridAppDir(), "OFFICIAL_101091520_2_1_abc"),
                "zip", StandardCharsets.UTF_8);
        bridge.dispatch(activity, page, call("cloudoffice.checkWorkbenchUpdate", "13", "{}"), null, null);
        assertEquals("true", answer("13").getString("success"));
    }

    @Test
    public void nativeEventReachesThePageOnTheMainThread() {
        AppBackData data = new AppBackData();
        data.appId = "10779";
        new AppBackEvent().bind(page, data);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:XuntongJSBridge.handleEventFromXT(\"appBack\",\"{\\\"appID\\\":\\\"10779\\\"}\")",
                page.scripts.get(page.scripts.size() - 1));
    }
}
