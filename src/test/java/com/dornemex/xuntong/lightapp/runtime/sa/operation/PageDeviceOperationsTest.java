package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.RecordService;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;

/**
 * Bridge calls for the device and the app that a page makes in the light app screen: voice recording, the
 * page's storage, picking an image, and opening another light app.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDeviceOperationsTest {
    private static final String PAGE = "https://example.test/app/index.html";

    private NewsWebViewActivity screen;
    private WebView web;
    private PageServer server;
    private int callbacks;

    private final String oldId = Me.get().id;
    private final String oldEid = Me.get().open_eid;

    @After
    public void tearDown() {
        Me.get().id = oldId;
        Me.get().open_eid = oldEid;
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the light app's page in the light app screen as the app does. */
    private void open(String appId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openAppOrUrl(from, appId, "Report", PAGE);
        screen = Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View view = screen.findViewById(R.id.news_webview);
        web = (WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
    }

    private JSONObject call(String method, String params) throws Exception {
        return answer(send(method, params));
    }

    /** The page calls the method as window.XuntongJSBridge does; returns the call's callback id. */
    private String send(String method, String params) throws Exception {
        String callbackId = String.valueOf(++callbacks);
        final String url = "xuntong:" + method + ":" + callbackId + ":" + URLEncoder.encode(params, "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
        return callbackId;
    }

    private JSONObject answer(String callbackId) throws Exception {
        String prefix = "javascript:XuntongJSBridge.handleMessageFromXT(" + JSONObject.quote(callbackId) + ",";
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(web).getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                String quoted = script.substring(prefix.length(), script.length() - 1);
                return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer for " + callbackId + ", last " + shadowOf(web).getLastEvaluatedJavascript());
    }

    private Intent started() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started; requests " + (server == null ? null : server.requests) + ", page got " + shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void startThenStopRecordAnswersThePageWithTheRecordingsLocalId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("10779");
        RecordService recorder = (RecordService) ServiceLocator.getRecordService();

        send("startRecord", "{\"duration\":1}");
        for (int i = 0; i < 300 && !recorder.recording; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(recorder.recording);
        JSONObject result = call("stopRecord", "{}");

        assertEquals(result.toString(), "true", result.getString("success"));
        assertTrue(result.toString(), result.getJSONObject("data").getString("localId").endsWith(".amr"));
        assertEquals("amr", result.getJSONObject("data").getString("format"));
    }

    @Test
    public void storageSetThenGetGivesTheStoredValueBack() throws Exception {
        open("10779");

        JSONObject set = call("storage.setItem", "{\"key\":\"draft\",\"value\":\"Q3 notes\"}");
        assertEquals(set.toString(), "true", set.getString("success"));
        JSONObject got = call("storage.getItem", "{\"key\":\"draft\"}");

        assertEquals(got.toString(), "true", got.getString("success"));
        assertEquals("Q3 notes", got.getJSONObject("data").getString("value"));
    }

    @Test
    public void chooseImageOpensThePickerAndThePickedImageGoesToThePage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        open("10779");

        String callbackId = send("chooseImage", "{\"type\":\"photo\"}");
        Intent picker = started();
        assertEquals(MultiImageChooseActivity.class.getName(), picker.getComponent().getClassName());

        ImageItem item = new ImageItem();
        item.setData(image.getAbsolutePath());
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        JSONObject result = answer(callbackId);

        assertEquals(result.toString(), "true", result.getString("success"));
        assertEquals("jpg", result.getJSONObject("data").getString("fileExt"));
        assertTrue(result.getJSONObject("data").getString("fileData").length() > 0);
    }

    @Test
    public void gotoLightAppOpensTheAppAtTheServersAddress() throws Exception {
        server = new PageServer("{\"success\":true,\"errorCode\":0,\"data\":{\"webviewUrl\":\"https://example.test/leave/\"}}");
        // signed in to a team
        Me.get().id = "p-ann";
        Me.get().open_eid = "10109";
        open("10779");

        send("gotoLightApp", "{\"appId\":\"10801\",\"appName\":\"Leave\",\"urlParam\":\"from=report\"}");

        Intent next = started();
        assertEquals(NewsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10801", next.getStringExtra("light_app_id"));
        assertEquals("https://example.test/leave/", next.getStringExtra("webviewUrl"));
        String sent = server.requests.get(0);
        assertTrue(sent, sent.startsWith("/openaccess/newrest/lightapp/url "));
        assertTrue(sent, sent.contains("10801"));
    }
}
