package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.kinggridsign.AlmeTixView;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.checkin.selectlocation.SelectLocationActivity;
import com.galvonex.endorse.SignActivity;
import com.galvonex.scan.encode.QrCodeEncoder;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.ui.activity.EnterpriseAuthInputActivity;
import com.melvenix.android.ui.activity.FreeCallWaitingActivity;
import com.zennonia.yzj.AppStart;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.DialogShareChoiceActivity;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.ShareInTest;
import com.galvonex.im.forward.ForwardDialog;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.dornemex.xuntong.lightapp.runtime.LightAppPageTest;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.RecordService;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import backend.StandInServer;
import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;
import ru.truba.touchgallery.bean.Picture;

/**
 * Bridge calls a page makes in the light app screen (window.XuntongJSBridge sends
 * "xuntong:method:callbackId:params" as a navigation the screen's client takes): each reaches its
 * operation with the screen's hosts, acts, and the page gets its answer. Among them the device and app calls:
 * voice recording, the page's storage, picking an image, and opening another light app.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeOperationsTest {
    private static final String PAGE = "https://example.test/app/index.html";

    private NewsWebViewActivity screen;
    private WebView web;
    private ReplyServer server;
    private int callbacks;
    private String[] me;

    @Before
    public void setUp() {
        Me m = Me.get();
        me = new String[]{m.id, m.name, m.oId, m.open_eid, m.open_bizId, m.open_name, m.open_photoUrl, m.open_gender, m.email};
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        Me m = Me.get();
        m.id = me[0]; m.name = me[1]; m.oId = me[2]; m.open_eid = me[3]; m.open_bizId = me[4];
        m.open_name = me[5]; m.open_photoUrl = me[6]; m.open_gender = me[7]; m.email = me[8];
    }

    /** Opens the url in the light app screen as the app does. */
    private void open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openUrl(from, url, "Report");
        screen = Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View view = screen.findViewById(R.id.news_webview);
        web = (WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
    }

    /** Opens the light app's page in the light app screen as the app does (its app id keys recordings and storage). */
    private void openApp(String appId) {
        openApp(Robolectric.buildActivity(Activity.class).setup().get(), appId);
    }

    private void openApp(Activity from, String appId) {
        LightAppNavigator.openAppOrUrl(from, appId, "Report", PAGE);
        screen = Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View view = screen.findViewById(R.id.news_webview);
        web = (WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
    }

    /** The page calls the method; returns the answer the page gets. */
    private JSONObject call(String method, String params) throws Exception {
        return answer(send(method, params));
    }

    /** The page calls the method; returns the call's callback id. */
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

    /** Runs the main looper until the screen started an activity. */
    private Intent started() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    private static void signedIn() {
        Me m = Me.get();
        m.id = "p-ann";
        m.name = "Ann Lee";
        m.oId = "o-ann";
        m.open_eid = "10109";
        m.open_bizId = "";
        m.open_name = "Ann Lee";
        // a profile without photo or gender
        m.open_photoUrl = null;
        m.open_gender = null;
        m.email = "ann@example.test";
    }

    @Test
    public void setWebViewTitleShowsTheTitleInTheScreensTitleBar() throws Exception {
        open(PAGE);

        assertEquals("true", call("setWebViewTitle", "{\"title\":\"Q3 figures\"}").getString("success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Q3 figures", ((TitleBar) screen.findViewById(R.id.titlebar)).getTopTitle());
    }

    @Test
    public void localFunctionCreateChatWithoutParamOpensThePersonPicker() throws Exception {
        open(PAGE);

        JSONObject result = call("localFunction", "{\"name\":\"createChat\"}");

        assertEquals(result.toString(), "true", result.getString("success"));
        assertEquals("com.galvonex.contact.personselected.PersonContactsSelectActivity", started().getComponent().getClassName());
    }

    @Test
    public void setWebViewTitleWithoutParamsLeavesTheTitle() throws Exception {
        open(PAGE);
        call("setWebViewTitle", "{\"title\":\"Q3 figures\"}");

        call("setWebViewTitle", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Q3 figures", ((TitleBar) screen.findViewById(R.id.titlebar)).getTopTitle());
    }

    @Test
    public void configChecksThePagesSignatureWithTheServerAndAnswersTheTicket() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"errorCode\":0,\"data\":\"T-42\"}");
        signedIn();
        open(PAGE + "#/home");

        JSONObject result = call("config", "{\"appId\":\"10779\",\"timeStamp\":\"1700000000\",\"nonceStr\":\"n1\","
                + "\"signature\":\"s1\",\"jsApiList\":[\"setWebViewTitle\"]}");

        assertEquals(result.toString(), "true", result.getString("success"));
        assertEquals("T-42", result.getJSONObject("data").getString("ticket"));
        assertEquals("Ann Lee", result.getJSONObject("data").getJSONObject("userinfo").getString("name"));
        String sent = server.requests.get(0);
        assertTrue(sent, sent.contains(" /openaccess/lightapp/checkTicket "));
        JSONObject body = new JSONObject(sent.substring(sent.indexOf('{')));
        assertEquals("10779", body.getString("appid"));
        assertEquals("s1", body.getString("signature"));
        assertEquals("n1", body.getString("noncestr"));
        assertEquals(PAGE, body.getString("url"));
    }

    @Test
    public void checkAppAuthAsksTheServerForTheSignedInPersonAndAnswers() throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        signedIn();
        open(PAGE);

        JSONObject result = call("cloudoffice.checkAppAuth", "{\"appId\":\"10100\"}");

        assertEquals(result.toString(), "true", result.getString("success"));
        assertTrue(result.getJSONObject("data").getBoolean("hasAuth"));
        assertEquals("p-ann", result.getJSONObject("data").getString("personId"));
    }

    @Test
    public void pageRequestReachesItsServerAndTheReplyGoesBackToThePage() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"errorCode\":0,\"data\":{\"orders\":[7,8]}}");
        open(PAGE);

        JSONObject result = call("cloudoffice.request", "{\"url\":\"" + server.url() + "/shop/orders\",\"method\":\"post\","
                + "\"serializer\":\"json\",\"data\":{\"page\":2}}");

        assertEquals(result.toString(), "true", result.getString("success"));
        assertTrue(result.toString(), result.getJSONObject("data").toString().contains("\"orders\":[7,8]"));
        String sent = server.requests.get(0);
        assertTrue(sent, sent.startsWith("POST /shop/orders "));
        assertEquals(2, new JSONObject(sent.substring(sent.indexOf('{'))).getInt("page"));
    }

    @Test
    public void roleTypeIsAnsweredFromTheLocalStore() throws Exception {
        RoleInfoStore.getInstance().setRoleType(2);
        open(PAGE);

        JSONObject result = call("cloudoffice.getRoleType", "{}");

        assertEquals("true", result.getString("success"));
        assertEquals(2, result.getJSONObject("data").getInt("role"));
    }

    @Test
    public void previewImageOpensTheImageViewerAtTheCurrentImage() throws Exception {
        open(PAGE);

        send("previewImage", "{\"urls\":[\"https://example.test/a.jpg\",\"https://example.test/b.png\"],"
                + "\"current\":\"https://example.test/b.png\"}");

        Intent viewer = started();
        assertEquals(MultiImagesFrameActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<Picture> pictures = (ArrayList<Picture>) viewer.getSerializableExtra("pictures");
        assertEquals(2, pictures.size());
        assertEquals("https://example.test/a.jpg", pictures.get(0).original_pic);
        assertEquals(1, viewer.getIntExtra("click_positon", -1));
    }

    @Test
    public void selectOrgOpensTheDepartmentPickerAndThePickedDepartmentGoesToThePage() throws Exception {
        open(PAGE);

        String callbackId = send("selectOrg", "{\"isMulti\":false}");
        Intent picker = started();
        assertEquals(DepartmentSelectActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("department_id", "d-7"));
        JSONObject result = answer(callbackId);
        assertEquals("true", result.getString("success"));
        assertEquals("d-7", result.getJSONObject("data").getJSONArray("orgids").getString(0));
    }

    @Test
    public void selectOrgIsAnsweredAfterTheFetchAvatarChooserWasDismissed() throws Exception {
        open(PAGE);
        send("fetchAvatar", "{}");
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowDialog.getLatestDialog().cancel();

        String callbackId = send("selectOrg", "{\"isMulti\":false}");
        Intent picker = started();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("department_id", "d-7"));
        assertEquals("d-7", answer(callbackId).getJSONObject("data").getJSONArray("orgids").getString(0));
    }

    @Test
    public void selectPersonsInGroupWithoutAGroupIdIsAnsweredWithTheError() throws Exception {
        open(PAGE);

        JSONObject result = call("selectPersonsInGroup", "{\"limitCount\":3}");
        assertEquals("false", result.getString("success"));
        assertEquals(screen.getString(R.string.groudid_can_not_empty), result.getString("error"));
    }

    @Test
    public void getPersonInfoAnswersTheSignedInPerson() throws Exception {
        signedIn();
        open(PAGE);

        JSONObject result = call("getPersonInfo", "{}");

        assertEquals("true", result.getString("success"));
        assertEquals("o-ann", result.getJSONObject("data").getString("openId"));
        assertEquals("Ann Lee", result.getJSONObject("data").getString("name"));
    }

    @Test
    public void showFileOpensTheFilePreviewOfThePagesFile() throws Exception {
        open(PAGE);

        JSONObject result = call("showFile", "{\"fileId\":\"f-9\",\"fileName\":\"q3.pdf\",\"fileExt\":\"pdf\","
                + "\"fileSize\":2048,\"fileDownloadUrl\":\"https://example.test/f-9\"}");

        assertEquals("true", result.getString("success"));
        Intent preview = started();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        KdFileInfo file = (KdFileInfo) preview.getSerializableExtra("previewfile");
        assertEquals("q3.pdf", file.getFileName());
        assertEquals("https://example.test/f-9", file.getDownloadUrl());
    }

    @Test
    public void loadUrlOpensTheUrlInANewLightAppScreen() throws Exception {
        open(PAGE);

        JSONObject result = call("loadUrl", "{\"url\":\"https://example.test/other/\",\"title\":\"Other\"}");

        assertEquals("true", result.getString("success"));
        Intent next = started();
        assertEquals(NewsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.test/other/", next.getStringExtra("webviewUrl"));
    }

    @Test
    public void shareOpensTheShareTargetPickerWithThePagesContentAndAppId() throws Exception {
        openApp("10779");

        JSONObject result = call("share", "{\"shareType\":\"3\",\"appName\":\"Reports\",\"title\":\"Q3\","
                + "\"content\":\"Figures\",\"webpageUrl\":\"https://example.test/q3\"}");

        assertEquals("true", result.getString("success"));
        Intent picker = started();
        assertEquals(ForwardingSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("https://example.test/q3", picker.getStringExtra("webpageUrl"));
        assertEquals("Q3", picker.getStringExtra("title"));
        assertTrue(picker.getBooleanExtra("is_from_light_app", false));
        assertEquals("10779", picker.getStringExtra("appId"));
        // the app is known: the picker shows no "not available" warning
        Robolectric.buildActivity(ForwardingSelectActivity.class, picker).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareToSelectedPersonsReachesThemAndOnlyThenIsAnswered() throws Exception {
        StandInServer server = AppStart.startServer();
        JSONObject bea = ShareInTest.account(server, "13800003422");
        JSONObject cal = ShareInTest.account(server, "13800003423");
        try {
            openApp(AppStart.signInToHome("13800003421", "pw-share"), "10779");
            String callbackId = send("share", "{\"shareType\":\"3\",\"appName\":\"Reports\",\"title\":\"Q3 figures\","
                    + "\"content\":\"Figures\",\"webpageUrl\":\"https://example.test/q3\",\"selected\":[\""
                    + bea.getString("id") + "\",\"" + cal.getString("id") + "\"]}");
            Intent pick = started();
            // the picker's own copy of the intent (the picker hands its intent on to the next screen)
            Activity picker = AppStart.follow(new Intent(pick), 3000);
            picker.findViewById(R.id.confirm_btn).performClick();
            Intent choice = shadowOf(picker).getNextStartedActivity();
            Activity dialog = Robolectric.buildActivity(DialogShareChoiceActivity.class, choice).setup().get();
            assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());

            ((ForwardDialog) ShadowDialog.getLatestDialog()).getSendButton().performClick();
            JSONObject msg = null;
            for (int i = 0; i < 100 && msg == null; i++) {
                AppStart.followFrom(dialog, 50);
                msg = ShareInTest.lastMessage(server, cal);
            }
            assertTrue(server.requests().toString(), msg != null && msg.toString().contains("Q3 figures"));
            shadowOf(picker).receiveResult(choice, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
            shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("true", answer(callbackId).getString("success"));
        } finally {
            com.melvenix.android.util.AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void freeCallOpensTheCallScreenForAColleagueWithAPhoneAndTellsOfOneWithout() throws Exception {
        JSONObject noPhone = ShareInTest.account(AppStart.startServer(), "nophone3425@example.test");
        try {
            openApp(AppStart.signInToHome("13800003425", "pw-call"), "10779");
            String callbackId = send("freeCall", "{\"openId\":\"c1\"}");
            Intent call = started();
            assertEquals(FreeCallWaitingActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("13900000001", call.getStringExtra(FreeCallWaitingActivity.EXTRA_PHONE));
            assertEquals("true", answer(callbackId).getString("success"));

            JSONObject refused = call("freeCall", "{\"openId\":\"" + noPhone.getString("id") + "\"}");
            assertEquals(refused.toString(), "11902", refused.getString("errorCode"));
            assertEquals("This person has no phone number", refused.getString("error"));
        } finally {
            com.melvenix.android.util.AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void startThenStopRecordAnswersThePageWithTheRecordingsLocalId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openApp("10779");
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
    public void screenRecreatedWhileRecordingComesBackAndThePageIsToldTheRecordingStopped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppNavigator.openAppOrUrl(from, "10779", "Report", PAGE);
        org.robolectric.android.controller.ActivityController<NewsWebViewActivity> controller =
                Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        screen = controller.get();
        web = (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.news_webview)).getView();
        RecordService recorder = (RecordService) ServiceLocator.getRecordService();

        String callbackId = send("startRecord", "{\"duration\":1}");
        for (int i = 0; i < 300 && !recorder.recording; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(recorder.recording);
        // turning the phone rebuilds the screen with its fragments
        controller.recreate();

        assertEquals("200", answer(callbackId).getString("errorCode"));
        assertFalse(recorder.recording);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void storageSetThenGetGivesTheStoredValueBack() throws Exception {
        openApp("10779");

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
        openApp("10779");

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
    public void recognizePhotoShowsTheTextOfTheQrCodeInThePhoto() throws Exception {
        AppStart.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(PAGE);

        String callbackId = send("recognizePhoto", "{}");
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera keeps its photo of a QR code where it was asked
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            QrCodeEncoder.encode(screen, 352, 352, "Locker 12, code 4711", null).toBitmap()
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        for (int i = 0; i < 500 && LoadingDialogManager.getInstance().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Locker 12, code 4711", ShadowToast.getTextOfLatestToast());
        assertEquals("true", answer(callbackId).getString("success"));
    }

    @Test
    public void recognizePhotoFailsTheCallWhenTheCameraIsCancelledOrMissing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(PAGE);

        String callbackId = send("recognizePhoto", "{}");
        shadowOf(screen).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertEquals("false", answer(callbackId).getString("success"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("false", answer(send("recognizePhoto", "{}")).getString("success"));
    }

    @Test
    public void gotoLightAppOpensTheAppAtTheServersAddress() throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        // signed in to a team
        Me.get().id = "p-ann";
        Me.get().open_eid = "10109";
        openApp("10779");

        send("gotoLightApp", "{\"appId\":\"10102\",\"appName\":\"Leave\",\"urlParam\":\"from=report\"}");

        Intent next = started();
        assertEquals(NewsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10102", next.getStringExtra("light_app_id"));
        assertEquals(ConfigHelper.host + "openaccess/lightapp/page/10102?from=report", next.getStringExtra("webviewUrl"));
    }

    @Test
    public void enterpriseAuthOpensTheCertificationFormAndAnswersWhenItWasSubmitted() throws Exception {
        open(PAGE);

        String callbackId = send("enterpriseAuth", "{\"type\":\"company\"}");
        Intent form = started();
        assertEquals(EnterpriseAuthInputActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("company", form.getStringExtra("choose_type"));
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, null);

        assertEquals("true", answer(callbackId).getString("success"));
    }

    @Test
    public void selectGroupsAnswersTheGroupPickedInTheGroupPicker() throws Exception {
        open(PAGE);

        String callbackId = send("selectGroups", "{}");
        Intent picker = started();
        assertEquals(GroupSelectListActivity.class.getName(), picker.getComponent().getClassName());
        Group group = new Group();
        group.groupId = "g-7";
        group.groupName = "Sales";
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(GroupSelectListActivity.EXTRA_GROUP, group));

        JSONObject picked = answer(callbackId).getJSONObject("data").getJSONArray("groups").getJSONObject(0);
        assertEquals("g-7", picked.getString("groupId"));
        assertEquals("Sales", picked.getString("groupName"));
    }

    /** The page calls the place picker's method; the picker opens and gets a fix at the company's fence (30N 120E). */
    private Activity placePicker(String method, Intent[] opened) throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(PAGE);
        send(method, "{}");
        opened[0] = started();
        assertEquals(SelectLocationActivity.class.getName(), opened[0].getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectLocationActivity.class, opened[0]).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0);
        fix.setLongitude(120.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        return picker;
    }

    /** Runs the main looper until the picker's list shows at least that many rows; returns the list. */
    private static ListView placeRows(Activity picker, int count) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.lv_select_location);
        for (int i = 0; i < 300 && list.getCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list;
    }

    @Test
    public void selectLocationListsThePlacesAroundTheFixAndAnswersTheTappedOne() throws Exception {
        Intent[] intent = new Intent[1];
        Activity picker = placePicker("selectLocation", intent);
        ListView list = placeRows(picker, 2);
        // the position first, then the stand-in's places within 500 m, nearest first
        assertEquals(4, list.getCount());
        assertTrue(list.getItemAtPosition(1).toString(), list.getItemAtPosition(1).toString().startsWith("Harbour Tower"));
        list.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(intent[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject place = answer(String.valueOf(callbacks)).getJSONObject("data");
        assertEquals("Harbour Tower", place.getString("name"));
        assertEquals(30.0004, place.getDouble("latitude"), 1e-9);
    }

    @Test
    public void selectAnyLocationFindsANamedPlaceTwoKilometresAway() throws Exception {
        Intent[] intent = new Intent[1];
        Activity picker = placePicker("selectAnyLocation", intent);
        ListView list = placeRows(picker, 4);
        EditText search = (EditText) picker.findViewById(R.id.et_select_location_search);
        search.setText("museum");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 300 && list.getCount() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the position, then the one place by that name, 2.4 km off
        assertTrue(list.getItemAtPosition(1).toString(), list.getItemAtPosition(1).toString().startsWith("Lake Museum"));
        list.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(intent[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("Lake Museum", answer(String.valueOf(callbacks)).getJSONObject("data").getString("name"));
    }

    @Test
    public void voiceAssistantOpensTheAssistant() throws Exception {
        open(PAGE);

        send("voiceAssistant", "{}");

        assertEquals(AssistantActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void projectionStateIsTheCastingsAndScreenShareStartsTheCasting() throws Exception {
        open(PAGE);

        JSONObject state = call("getProjectionState", "{}");
        assertEquals(state.toString(), false, state.getJSONObject("data").getBoolean("isProjecting"));

        assertEquals("true", call("screenShare", "{}").getString("success"));
        shadowOf(Looper.getMainLooper()).idle();
        // the casting code looks for screens; the mirroring stand-in finds none
        assertEquals(screen.getString(R.string.cast_no_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechRecognitionEndsWithTheSpeechEnginesError() throws Exception {
        open(PAGE);

        JSONObject result = call("startSpeechRecognize", "{}");

        assertEquals(result.toString(), "false", result.getString("success"));
        assertTrue(result.toString(), result.getString("error").contains("21001"));
    }

    @Test
    public void voiceChangeRunsTheRecordingThroughTheConverterAndFailsWhereTheCodecDoes() throws Exception {
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write("#!AMR\n".getBytes("UTF-8"));
        }
        open(PAGE);

        JSONObject result = call("voidceChanger", "{\"localId\":\"" + recording.getAbsolutePath() + "\",\"pitch\":\"5\"}");

        assertEquals(result.toString(), "false", result.getString("success"));
        assertEquals("false", call("voidceChanger", "{\"localId\":\"/no/such.amr\"}").getString("success"));
    }

    @Test
    public void invoiceGetsTheServersCardSignatureThenAsksWeChat() throws Exception {
        StandInServer stand = AppStart.startServer();
        ConfigHelper.host = stand.baseUrl();
        open(PAGE);

        JSONObject result = call("invoice", "{}");

        assertTrue(stand.requests().toString(), stand.requests().contains("GET /api/workflow/invoiceapi/invoice/getCardSign"));
        assertEquals(result.toString(), "false", result.getString("success"));
        assertEquals(screen.getString(R.string.toast_56), result.getString("error"));
    }

    @Test
    public void signaturePadOpensAndItsLicenceRefusesThePen() throws Exception {
        open(PAGE);

        send("iAppRevision", "{\"maxWidth\":300,\"maxHeight\":200}");
        Intent pad = started();
        assertEquals(SignActivity.class.getName(), pad.getComponent().getClassName());
        Activity sign = Robolectric.buildActivity(SignActivity.class, pad).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        iAppRevisionView revision = (iAppRevisionView) sign.findViewById(R.id.revision_view);
        AlmeTixView pen = LightAppPageTest.find(revision, AlmeTixView.class);
        assertFalse(pen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(revision.isEmpty());
    }

    @Test
    public void signaturePadOpensWithTheDefaultPenForAPenColourItCannotRead() throws Exception {
        open(PAGE);

        send("iAppRevision", "{\"maxWidth\":300,\"maxHeight\":200,\"penColor\":\"dark blue\"}");
        Activity sign = Robolectric.buildActivity(SignActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sign.findViewById(R.id.revision_view) instanceof iAppRevisionView);
    }

    @Test
    public void businessCardPhotoGoesToTheCardEngineWhichDoesNotStartHere() throws Exception {
        open(PAGE);
        // The file provider keeps the folders of the first test that used it; the photo goes to this test's
        // cache dir, so this test's own are read, and the kept ones put back after.
        Map<String, Object> roots = AppStart.fileProviderRoots();
        Object earlier = roots.remove(ConfigHelper.fileProviderAuthority);
        JSONObject result;
        try {
            String callbackId = send("scanBizCard", "{}");
            Intent camera = started();
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
            result = answer(callbackId);
        } finally {
            roots.put(ConfigHelper.fileProviderAuthority, earlier);
        }
        assertEquals(result.toString(), "false", result.getString("success"));
        assertTrue(result.toString(), result.getString("error").contains("(" + com.pelrofen.sdk.BCRSDK.SDK_INIT_ERROR_INITIALIZE + ")"));
    }

    @Test
    public void miniProgramShareFromTheBridgeThreadTellsWeChatIsMissing() throws Exception {
        open(PAGE);

        send("shareMiniprogram", "{\"userName\":\"gh_1\",\"path\":\"/pages/a\"}");

        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(screen.getString(R.string.toast_56), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operationThatAnsweredItselfIsNotAnsweredAgain() throws Exception {
        final List<String> sent = new ArrayList<>();
        JsWebView page = (JsWebView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{JsWebView.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("evaluateScript")) {
                            sent.add((String) args[0]);
                        }
                        return null;
                    }
                });
        OpenTag operation = new OpenTag(Robolectric.buildActivity(Activity.class).setup().get());
        operation.setWebView(page);

        operation.execute("xuntong:gotoMyFile:1:" + URLEncoder.encode("{\"tag\":\"\"}", "UTF-8"), "1", "gotoMyFile");

        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\\\"success\\\":\\\"false\\\""));
    }
}
