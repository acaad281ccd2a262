/*
 * Decides what to do with a scanned code. onScanned passes the result to handleResult, which
 * re-decodes the text after guessing its charset and beeps and vibrates. It then returns the text
 * to a light-app caller, looks up a CODE_128 value as a tracking number, or passes it to
 * handleScanText. handleScanText tries a login URL, then a profile-invite URL, then any web URL,
 * and falls back to a dialog showing the raw text. Paths that leave the scanner either finish the
 * Activity behind context or call resumeScanning, which asks the ScanCallback to scan again unless
 * the code came from a local image.
 */
package com.galvonex.scan;

import com.melvenix.android.util.UrlUtils;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dailog.ConfirmDialog.DialogClickListener;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.utils.TokenUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.common.util.CharsetConverter;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.request.KuaiDi100CheckReq;
import com.galvonex.scan.callback.ScanCallback;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ScanResultHandler {
    /**
     * Compared against "is_from_scan_local_image" and "is_from_lightapp"; null or any other value
     * gets the default handling.
     */
    public Context context;
    public String source;
    private ScanCallback callback;
    private MediaPlayer beepPlayer;
    /**
     * Set only by the constructor; when true, resumeScanning does nothing because there is no live
     * camera scan to restart.
     */
    private boolean isLocalImage = false;
    /**
     * Made true only by the three-argument constructor; with the one-argument constructor,
     * feedback only beeps.
     */
    private boolean vibrateEnabled;

    /**
     * Leaves source and callback null, so paths that reach resumeScanning need the three-argument
     * constructor.
     */
    public ScanResultHandler(Context c) {
        this.context = c;
    }

    public ScanResultHandler(final Context c, String source, ScanCallback callback) {
        this.context = c;
        this.source = source;
        this.callback = callback;
        vibrateEnabled = true;

        checkFromLocalImage();
    }

    private void checkFromLocalImage() {
        if (!StringUtils2.isBlank(source)
                && "is_from_scan_local_image".equals(source)) {
            isLocalImage = true;
        }
    }

    /**
     * Opens the contact detail screen unless the id is empty, starts with "XT-" or "EXT_", or the
     * header is a PersonDetail whose hasOpened is negative.
     */
    private void openUserInfo(String personOpenId, final HeaderController.Header header) {
        if (!StringUtils2.isEmpty(personOpenId)) {
            if (personOpenId.startsWith("XT-") || personOpenId.startsWith("EXT_")) {
                return;
            }
            if (header != null && header instanceof PersonDetail && ((PersonDetail) header).hasOpened < 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("userId", personOpenId);
            bundle.putSerializable("header", header);
            bundle.putBoolean("isFromScan", true);
            AppNavigator.startActivityWithBundle(context, XTUserInfoFragmentNewActivity.class, bundle);
        }
    }

    private void resumeScanning() {
        if (isLocalImage) {
            return;
        } else {
            callback.restartScan();
        }
    }

    /**
     * Builds the player once from the raw beep resource at one tenth volume and points the volume
     * keys at the music stream. If loading throws IOException, the player stays null: feedback
     * then skips the sound, and the next result tries to build it again.
     */
    private void initBeep() {
        if (beepPlayer == null) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = context.getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void handleResult(QrCodeResult rawResult) {
        String result = rawResult.getText();
        // An empty text returns before any beep, vibration or routing, so nothing visible happens.
        if (StringUtils2.isEmpty(result)) {
            return;
        }

        initBeep();
        final CharsetConverter charsetConverter = new CharsetConverter();
        try {
            // Each recognised charset is converted to GBK, except SJIS text that GBK cannot
            // encode, which is converted to UTF-8 instead.
            String destination = "GBK";

            String encoding = "";
            encoding = getEncoding(result);
            LogUtil.warn("ChangeCharset", "resultText = " + result + " encoding = " + encoding);
            if (TextUtils.equals("GB2312", encoding)) {
                result = charsetConverter.convert(result, "GB2312", destination);
            } else if (TextUtils.equals("ISO-8859-1", encoding)) {
                result = charsetConverter.convert(result, "ISO-8859-1", destination);
            } else if (TextUtils.equals("SJIS", encoding)) {
                String sjisToGbk = charsetConverter.convert(result, "SJIS", "GBK");
                //是否可以转换为合法的GBK字符
                if (Charset.forName("GBK").newEncoder().canEncode(sjisToGbk)) {
                    result = sjisToGbk;
                } else {
                    result = charsetConverter.convert(result, "SJIS", "UTF-8");
                }
            } else if (TextUtils.equals("GBK", encoding)) {
                result = charsetConverter.convert(result, "GBK", destination);
            } else {
                LogUtil.warn("ChangeCharset", "default case");
            }
        } catch (Exception e1) {
            // A conversion failure closes the scanner without feedback or routing.
            e1.printStackTrace();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }

        feedback();
        // For a light-app caller, the text is handed back with "qrCode" for QR_CODE or "barCode"
        // for every other format, skipping all URL handling.
        if (!StringUtils2.isBlank(source)
                && "is_from_lightapp".equals(source)) {
            String code_type = "";
            if (TextUtils.equals("QR_CODE", rawResult.getFormat())) {
                code_type = "qrCode";
            } else {
                code_type = "barCode";
            }
            returnResult(result, code_type);
            return;
        }

        if ("CODE_128".equals(rawResult.getFormat())) {
            final String trackingNumber = result;
            // The pattern needs 5 to 24 ASCII letters or digits: "SF1234567890" (12 characters) is
            // looked up, while "12-34" goes straight to handleScanText.
            if (result.matches("[0-9a-zA-Z]{5,24}")) {
                KuaiDi100CheckReq kuaiDi100CheckReq = new KuaiDi100CheckReq(result, new Response.ResponseCallback() {
                    @Override
                    protected void onFail(NetworkException error) {
                        // A failed lookup, like an empty answer below, falls back to treating the
                        // number as ordinary scanned text.
                        handleScanText(trackingNumber);
                    }

                    @Override
                    protected void onSuccess(Object responseData) {
                        JSONArray array = (JSONArray) responseData;
                        handleKuaidiResult(array);
                    }

                    protected void handleKuaidiResult(JSONArray array) {
                        if (array.length() > 0) {
                            // A non-empty answer opens the tracking page for this number, and the
                            // scanner closes only once that page has resumed.
                            String url = UrlUtils.buildUrl("QRCodeResult.jsp?nu=" + trackingNumber);
                            LightAppNavigator.openAppUrl((Activity) context, "", ContextUtils.getString2(R.string.kuai_di_100), url);
                            finishOnceOpened();
                        } else {
                            handleScanText(trackingNumber);
                        }
                    }
                });
                NetworkManager.getInstance().sendRequest(kuaiDi100CheckReq);
                // Returning here keeps handleScanText from running while the lookup is pending; it
                // runs later only from the callbacks.
                return;
            }
        }
        handleScanText(result);
    }

    /**
     * The page lookup answers no finishing screen, so the scan screen closes once the next screen (the page) shows.
     */
    private void finishOnceOpened() {
        final Activity scanner = (Activity) context;
        scanner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The first resumed activity other than the scanner triggers the close, and the
                // callback unregisters itself first so it fires once. A resume of the scanner
                // itself keeps it waiting.
                if (activity != scanner) {
                    scanner.getApplication().unregisterActivityLifecycleCallbacks(this);
                    scanner.finish();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Success opens ScanActivity with the URL as "result" for the user to confirm, without
     * finishing the scanner; failure shows a toast and resumes scanning.
     */
    private void requestQrLogin(final String url, final Map<String, String> params) {
        ScanLoginSuccessRequest scanLoginSuccessRequest = new ScanLoginSuccessRequest(url, new Response.ResponseCallback<Integer>() {
            @Override
            protected void onFail(NetworkException error) {
                LogUtil.warn("qrLogin", error.getMessage(), error);
                ToastUtils.show(context, context.getString(R.string.toast_4));
                resumeScanning();
            }

            @Override
            protected void onSuccess(Integer response) {
                Bundle bundle = new Bundle();
                bundle.putString("result", url);
                AppNavigator.startActivityWithBundle(context, ScanActivity.class, bundle);
            }
        });
        scanLoginSuccessRequest.setParameter(params);
        NetworkManager.getInstance().sendRequest(scanLoginSuccessRequest);
    }

    /**
     * Hands the text back as "qrcode_string_data" with "code_type" under RESULT_OK and closes the
     * scanner.
     */
    private void returnResult(String scan_result, String code_type) {
        Intent intent = new Intent();
        intent.putExtra("qrcode_string_data", scan_result);
        intent.putExtra("code_type", code_type);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    /**
     * 判断字符编码格式
     *
     * @param text
     * @return 编码名
     */
    private String getEncoding(String text) {
        // Tries GB2312, ISO-8859-1, SJIS and GBK in that order and returns the first charset whose
        // encode-then-decode gives back the same text. Plain ASCII such as "abc" survives GB2312,
        // so it is reported as GB2312. If no charset fits, or one throws, the sentinel returned
        // below matches no branch in handleResult.
        String encode;

        try {
            encode = "GB2312";
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return encode;
            }
            encode = "ISO-8859-1";
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return encode;
            }
            encode = "SJIS";
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return encode;
            }
            encode = "GBK";
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception) {
        }

        return "unstoppable";
    }

    private void feedback() {
        if (beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            // Vibrates for 150 ms; the cast needs context to be an Activity.
            Vibrator vibrator = (Vibrator) ((Activity) context).getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(150L);
        }
    }

    /**
     * 播放结束后回到开头，以便下次播放
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * Two kinds of http(s) URL are recognised. A URL containing "qrlogin.do" in any case on the
     * app's own host is sent with only type=1. A URL passing isMyKingdeeQrUrl is sent with client,
     * userName and the same digest token ScanActivity builds. The own-host check is tried first.
     * Returning true stops handleScanText as soon as the request is sent, whatever its reply.
     */
    private boolean tryLoginUrl(String url) {
        Map<String, String> params;
        if ((url.startsWith("https://") || url.startsWith("http://"))
                && url.toLowerCase().indexOf("qrlogin.do") != -1 && ScanActivity.isOwnLoginUrl(url)) {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("type", "1");
            params = params2;
        } else if ((url.startsWith("https://") || url.startsWith("http://"))
                && isMyKingdeeQrUrl(url)) {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("client", "xt");
            String username = Me.get().oId;
            params2.put("userName", username);
            String token = TokenUtil.digest(String.format("%s%s%s", username, "xt", "<TOKEN_SALT>")).toLowerCase();
            params2.put("token", token);
            params = params2;
        } else {
            return false;
        }

        requestQrLogin(url, params);

        return true;
    }

    /**
     * Same rule as ScanActivity's check: the path must start with "/qrcode", and the lowercased
     * authority must be the fixed login domain or a dot-separated subdomain of it.
     */
    private static boolean isMyKingdeeQrUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getAuthority();
        String path = uri.getPath();
        if (authority == null || path == null || !path.startsWith("/qrcode")) {
            return false;
        }
        authority = authority.toLowerCase();
        return "login.vendor.example".equals(authority) || authority.endsWith(".login.vendor.example");
    }

    private boolean tryProfileUrl(String url) {
        if ((url.startsWith("https://") || url.startsWith("http://")) && url.indexOf("yzjfuntion=profile") != -1) {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            handleProfileInvite(id);
            return true;
        }
        return false;
    }

    private boolean tryWebUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("www.")) {
            if (!tryLightApp(url)) {
                openWebPage(url);
            }
            return true;
        }
        return false;
    }

    private boolean tryLightApp(String url) {
        String yf = Uri.parse(url).getQueryParameter("yzjfuntion");
        if (StringUtils2.isBlank(yf)) {
            yf = Uri.parse(url).getQueryParameter("yf");
        }

        if (StringUtils2.isBlank(yf)
                || !("lightapp".equals(yf) || "la".equals(yf))) {
            return false;
        }

        String lightAppId = Uri.parse(url).getQueryParameter("lightappid");
        if (StringUtils2.isBlank(lightAppId)) {
            lightAppId = Uri.parse(url).getQueryParameter("laid");
        }
        if (StringUtils2.isBlank(lightAppId)) {
            return false;
        }
        LightAppNavigator.openAppOrUrlDefault((Activity) context, lightAppId, url);

        // The scanner is closed here only for CameraFetureBizActivity; other hosts stay open
        // behind the light app.
        if (context instanceof CameraFetureBizActivity) {
            ((Activity) context).finish();
        }

        return true;
    }

    private void handleProfileInvite(String id) {
        if (!StringUtils2.isBlank(id)) {
            EventTracker.sendEvent(
                    context.getResources().getString(R.string.extfriend_invite_umengkey),
                    "成功添加人次：" + context.getResources().getString(R.string.extrafriend_namecard_invite_umeng),
                    "exfriend_invite");

            // Strips the last occurrence of ConfigHelper.appSuffix: an id of "u7" followed by that
            // suffix gives "u7", and an id without it is used whole.
            int suffixIndex = id.lastIndexOf(ConfigHelper.appSuffix);
            String personWbId = suffixIndex < 0 ? id : id.substring(0, suffixIndex);
            final PersonDetail p = PersonCacheDao2.getInstance()
                    .getByWbUserIdCached(personWbId, true);
            // An external friend found by the first lookup is opened with the full id. Otherwise
            // the second lookup's match is opened with the stripped id, and with no match the full
            // id is opened with no header.
            if (p != null && p.isExtFriend()) {
                openUserInfo(id, p);
                return;
            }
            PersonDetail person = PersonCacheDao2.getInstance()
                    .getByWbUserIdCached(personWbId, false);
            if (person != null) {
                openUserInfo(personWbId, person);
                return;
            }
            openUserInfo(id, null);
        }
    }

    private void openWebPage(String url) {
        Intent intent = new Intent((Activity) context, NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", url);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Both buttons and cancelling resume scanning; the second button also copies the text first.
     */
    private void showResultDialog(final String result) {

        Dialog dialog = DialogFactory.createDialog((Activity) context,
                ContextUtils.getString2(R.string.scan_content),
                result,
                ContextUtils.getString2(R.string.act_extfriend_addremark_btn_extfriend_add_text),
                new DialogClickListener() {
                    @Override
                    public void onClick(View rootView) {
                        resumeScanning();
                    }
                },
                ContextUtils.getString2(R.string.longclick_menu_copy),
                new DialogClickListener() {
                    @Override
                    public void onClick(View rootView) {
                        ActivityUtil.copyText(context, result);
                        resumeScanning();
                    }

                }, true, true
        );

        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resumeScanning();
                }

            });
        }
    }

    public void onScanned(QrCodeResult rawResult) {
        handleResult(rawResult);
    }

    /**
     * Also the fallback target of the tracking-number lookup. The order matters: login URLs must
     * be caught before tryWebUrl, which accepts every http(s) text and would open them as web
     * pages.
     */
    public void handleScanText(String result) {
        // 解析URL
        if (tryLoginUrl(result)) {
            return;
        }
        if (tryProfileUrl(result)) {
            return;
        }
        if (tryWebUrl(result)) {
            return;
        }

        showResultDialog(result);
    }
}
