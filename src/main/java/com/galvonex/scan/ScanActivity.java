/*
 * Shows a confirmation screen for a scanned login URL and, on submit, posts a
 * ScanLoginSuccessRequest back to that URL. The URL arrives in the "result" intent extra, and
 * initViews swaps in different texts when it passes isMyKingdeeQrUrl. The submit handler chooses
 * its request parameters by which of the two URL checks passes. mHandler shows the loading dialog
 * on message 16 and dismisses it on 17: submit posts 16 first, and every request outcome or thrown
 * exception posts 17 and closes the screen. initViews must run before initListeners, because the
 * listeners are attached to the buttons initViews looks up.
 */
package com.galvonex.scan;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.CryptoUtil;
import com.dornemex.eas.eclite.ui.utils.StringCodec;
import com.dornemex.eas.eclite.ui.utils.TokenUtil;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.HashMap;

public class ScanActivity extends SwipeBackActivity {

    private Button submitButton;
    private Button cancelButton;
    private TextView hintText;

    /**
     * Null when the extra is missing; both URL checks then return false, and submit goes straight
     * to the exception path.
     */
    private String result;

    /**
     * Built lazily on the first message 16 and set back to null on 17, so each show after a
     * dismiss builds a new dialog.
     */
    private LoadingDialog progressDialog;

    /**
     * Shared by both submit branches through sendScanResult. Both callbacks dismiss the loading
     * dialog and close the screen; they differ only in the toast shown.
     */
    private Response.ResponseCallback<Integer> mListener;

    // 16：显示加载框，17：关闭加载框
    private Handler mHandler = new Handler() {
        // Any exception from building, showing or dismissing the dialog is only logged, so a late
        // message cannot crash the activity.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 16:
                        if (progressDialog == null) {
                            progressDialog = DialogFactory.createMessageDialog(ScanActivity.this, ContextUtils.getString2(R.string.gzit_loading_dialog_content));
                        }
                        progressDialog.show();
                        break;
                    case 17:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.debug(getClass().getName(), "Handler Exception");
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish(), so every path through finish,
        // including the back button and the request callbacks, slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scan_web_page);
        initTitleBar(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // Drops queued show and dismiss messages so none runs after destruction; a dialog
            // already on screen is not dismissed here.
            mHandler.removeMessages(17);
            mHandler.removeMessages(16);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(ContextUtils.getString2(R.string.login_yzj_web));
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }


    private void initListeners() {

        mListener = new Response.ResponseCallback<Integer>() {
            @Override
            protected void onFail(NetworkException e1) {
                mHandler.obtainMessage(17).sendToTarget();
                ToastUtils.show(getApplicationContext(), ContextUtils.getString2(R.string.toast_4));
                finish();
            }

            @Override
            protected void onSuccess(Integer responseData) {
                ToastUtils.show(getApplicationContext(), ContextUtils.getString2(R.string.toast_90));
                mHandler.obtainMessage(17).sendToTarget();
                finish();
            }
        };

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is posted rather than shown directly. If a branch below throws,
                    // the 17 posted in the catch is queued behind this 16 and dismisses the dialog
                    // it opens.
                    mHandler.obtainMessage(16).sendToTarget();
                    if (isMyKingdeeQrUrl(result)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("client", "xt");
                        String username = Me.get().oId;
                        params.put("userName", username);
                        // The digest input is the oId, the literal "xt" and a constant suffix
                        // joined with no separator; for an oId of "u1" it is "u1xt" followed by
                        // that suffix, and the hex result is lowercased.
                        String token = TokenUtil.digest(String.format("%s%s%s", username, "xt", "<TOKEN_SALT>")).toLowerCase();
                        params.put("token", token);
                        params.put("dc", "1");
                        sendScanResult(result, params);
                    } else if (isOwnLoginUrl(result)) {
                        String cScreet = "<ENCRYPTION_KEY>";
                        String gid = RoleInfoStore.getInstance().getGid();
                        // The gid is turned into UTF-8 bytes, encrypted with cScreet and converted
                        // to a string by StringCodec before going out as "3gNo". A null gid throws
                        // here and ends in the catch below.
                        String gid3 = StringCodec.encode(CryptoUtil.encrypt(gid.getBytes("UTF-8"), cScreet));
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("type", "2");
                        params.put("3gNo", gid3);
                        // The open token is sent only on this branch, which is reached only after
                        // isOwnLoginUrl has matched the host.
                        String token = PreferenceStore.getInstance().getOpenToken();
                        params.put("token", token);
                        sendScanResult(result, params);
                    } else {
                        // Any other URL is refused by throwing, which reuses the catch to log,
                        // dismiss the dialog and close the screen without sending a request.
                        throw new IllegalArgumentException("Not the app's login address: " + result);
                    }
                } catch (Exception e) {
                    LogUtil.error("ScanActivity", e.getMessage(), e);
                    mHandler.obtainMessage(17).sendToTarget();
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initViews() {

        submitButton = (Button) findViewById(R.id.web_pager_submit);
        cancelButton = (Button) findViewById(R.id.web_pager_cancel);
        hintText = (TextView) findViewById(R.id.web_pager_text);
        result = getIntent().getStringExtra("result");
        // Only matching URLs change the title, hint and submit label; every other URL keeps the
        // layout's texts.
        if (isMyKingdeeQrUrl(result)) {

            titleBar.setTopTitle(ContextUtils.getString2(R.string.login_mykingdee));
            hintText.setText(getResources().getString(R.string.scan_web_pager_mykingdee_txt));
            submitButton.setText(R.string.scan_web_pager_submit_kingdee);
        }
    }


    /**
     * Accepts a URL only when its path starts with "/qrcode" and its lowercased authority equals
     * the fixed login domain or ends with a dot plus that domain. Subdomains therefore match, but
     * a host that only shares the ending characters without a dot before them does not.
     * getAuthority keeps any port, so "domain:443" fails both comparisons.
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

    /** True when the URL is on the app's own server (ConfigHelper.host), the only one given the user's tokens. */
    static boolean isOwnLoginUrl(String url) {
        String authority = url == null ? null : Uri.parse(url).getAuthority();
        return authority != null && authority.equalsIgnoreCase(Uri.parse(ConfigHelper.host).getAuthority());
    }

    /**
     * The request goes to the scanned URL itself, and its reply goes to mListener, which is what
     * closes the screen.
     */
    private void sendScanResult(String result, HashMap<String, String> param) {
        ScanLoginSuccessRequest scanLoginSuccessRequest = new ScanLoginSuccessRequest(result, mListener);
        scanLoginSuccessRequest.setParameter(param);
        NetworkManager.getInstance().sendRequest(scanLoginSuccessRequest);
    }


}
