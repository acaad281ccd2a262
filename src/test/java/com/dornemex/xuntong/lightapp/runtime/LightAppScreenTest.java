package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.zennonia.yzj.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A page opened through LightAppNavigator shows in the light app screen, and a bridge call the page
 * makes through window.AndroidInterface reaches its operation and is answered in the page; files the
 * app hands to the page are served by the screen's web view client.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppScreenTest {

    private static String lastScript(WebView web, String prefix) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(web).getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no script " + prefix + ", last " + shadowOf(web).getLastEvaluatedJavascript());
    }

    /** Shows the screen that the activity started and returns the system web view in it (inside X5's, the default). */
    private static WebView shown(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), next.getComponent().getClassName());
        NewsWebViewActivity screen = Robolectric.buildActivity(NewsWebViewActivity.class, next).setup().get();
        View view = screen.findViewById(R.id.news_webview);
        return (WebView) (view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view);
    }

    /** Opens the url as the app does. */
    private static WebView open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openUrl(from, url, "Report");
        return shown(from);
    }

    /** A page's request for the url, as the web view hands it to its client. */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void openedPageLoadsAndItsBridgeCallIsAnswered() throws Exception {
        WebView web = open("https://example.test/app/index.html");
        assertEquals("https://example.test/app/index.html", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        assertNotNull(bridge);
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "xuntong:ui.toast:11:" + URLEncoder.encode("{\"message\":\"sent\"}", "UTF-8"));

        String answer = lastScript(web, "javascript:XuntongJSBridge.handleMessageFromXT(\"11\",");
        assertTrue(answer, answer.contains("\\\"success\\\":\\\"true\\\""));
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lightAppOpenedFromItsMenuEntryLoadsItsUrl() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        XtMenu menu = new XtMenu();
        menu.setAppid("10779");
        menu.setName("Approval");
        menu.setUrl("https://example.test/approval/");
        LightAppNavigator.openMenu(from, menu);

        assertEquals("https://example.test/approval/", shadowOf(shown(from)).getLastLoadedUrl());
    }

    @Test
    public void localFileHandedToThePageIsServedByItsWebView() throws Exception {
        WebView web = open("https://example.test/app/index.html");
        File photo = File.createTempFile("photo", ".png");
        FileUtils.writeStringToFile(photo, "png", StandardCharsets.UTF_8);
        String url = LocalResourceManager.getInstance().addLocalResource(photo.getAbsolutePath());

        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(web, request(url + "?v=1"));
        assertEquals("image/png", response.getMimeType());
        assertEquals("png", IOUtils.toString(response.getData(), StandardCharsets.UTF_8));
        assertTrue(client.shouldOverrideUrlLoading(web, request(url)));
        assertNull(client.shouldInterceptRequest(web, request(LocalResourceManager.URL_PREFIX + "other.png")));
    }
}
