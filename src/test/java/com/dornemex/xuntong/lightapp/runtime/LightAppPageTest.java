package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.SafeWebViewX5;
import com.melvenix.android.domain.KdFileInfo;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * What the light app screen does for the page itself, outside the bridge: its dialogs, its links,
 * its downloads, its file inputs, and the long-press menu of the bridge web view.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppPageTest {
    private static final String PAGE = "https://example.test/app/index.html";

    /** Opens the page as the app does and returns the screen that shows it. */
    private static NewsWebViewActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openUrl(from, url, "Report");
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(NewsWebViewActivity.class, next).setup().get();
    }

    /** The system web view the screen's page runs in (inside X5's, the default). */
    public static WebView web(Activity screen) {
        View view = screen.findViewById(R.id.news_webview);
        return (WebView) (view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A main-frame request for the url, as the web view hands it to its client (the light-app tests share it). */
    public static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pageConfirmShowsADialogAndOkAnswersThePage() {
        WebView web = web(open(PAGE));
        final Boolean[] answer = new Boolean[1];
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override public void onJsResultComplete(JsResult r) { answer[0] = r.getResult(); }
        });

        assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "Delete the report?", result));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete the report?", message(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void pagePromptThatIsNoBridgeCallAsksForTextAndReturnsIt() {
        WebView web = web(open(PAGE));
        final String[] typed = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override public void onJsResultComplete(JsResult r) { typed[0] = ((JsPromptResult) r).getStringResult(); }
        });

        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "Your name?", "Ann", result));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your name?", message(dialog));
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("Ann", input.getText().toString());
        input.setText("Bob");

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bob", typed[0]);
    }

    @Test
    public void webLinksStayInThePageAndOtherSchemesGoToTheSystem() {
        NewsWebViewActivity screen = open(PAGE);
        WebView web = web(screen);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.test/app/next.html")));
        assertEquals("https://example.test/app/next.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:10086")));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals("https://example.test/app/next.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fileThePageDownloadsOpensInTheAppsFilePreview() {
        NewsWebViewActivity screen = open(PAGE);
        shadowOf(web(screen)).getDownloadListener().onDownloadStart("https://example.test/files/q3.pdf", "UA",
                "attachment; filename=q3.pdf", "application/pdf", 2048);

        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        KdFileInfo file = (KdFileInfo) preview.getSerializableExtra("previewfile");
        assertEquals("https://example.test/files/q3.pdf", file.getDownloadUrl());
    }

    @Test
    public void imageFileInputOpensThePickerAndThePickedImageGoesToThePage() {
        NewsWebViewActivity screen = open(PAGE);
        WebView web = web(screen);
        final Uri[][] chosen = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };

        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override public void onReceiveValue(Uri[] value) { chosen[0] = value; }
        }, params));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
    }

    @Test
    public void longPressOnAnImageOffersToSaveIt() {
        NewsWebViewActivity screen = open(PAGE);
        SafeWebViewX5 page = new SafeWebViewX5(screen);
        page.init(screen);
        page.setLongPressSavePicEnable(true);
        WebView web = (WebView) page.getView();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "https://example.test/app/chart.png"));

        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView items = find(menu.getWindow().getDecorView(), ListView.class);
        assertEquals(screen.getString(R.string.webview_save_image), items.getAdapter().getItem(0).toString());
        assertEquals(1, items.getAdapter().getCount());
    }

    /** The first view of the type in the tree (the light-app tests share it). */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
