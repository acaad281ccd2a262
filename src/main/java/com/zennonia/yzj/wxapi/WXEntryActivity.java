/*
 * Receives WeChat SDK callbacks: the activity builds an IWXAPI, hands it each incoming intent, and
 * handles results in onResp before finishing. Card-package and mini-program results are forwarded
 * as in-process local broadcasts. Every other response is mapped to a success flag and an error
 * code. It also drives invite and share analytics from flags kept in AppPrefs, then clears those
 * flags so they apply to one response only. Finally, it is announced as a package-scoped
 * broadcast.
 */
package com.zennonia.yzj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.config.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvenix.android.util.invite.InviteReporter;
import com.galvonex.account.login.auth.ThirdPartyLogin;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent for later intents delivered to the same
     * instance.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (wxApi == null) {
            // The third argument asks the SDK to check the app signature; the same app id is then
            // registered.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // Dispatches the launching intent's payload to onReq or onResp on this activity.
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest WeChat intent before it is handled.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }



    @Override
    public void onResp(BaseResp resp) {
        // Card and mini-program responses go only to local broadcasts and skip the pref reset and
        // share broadcast below.
        if(resp.getType() == ConstantsAPI.COMMAND_CHOOSE_CARD_FROM_EX_CARD_PACKAGE){
            handleCardResp((ChooseCardFromWXCardPackage.Resp)resp);
        }else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            handleMiniProgramResp((WXLaunchMiniProgram.Resp)resp);
        }else {
            // Result broadcast for every response type other than card and mini-program; its
            // extras are filled after the switch.
            Intent shareIntent = new Intent("com.galvonex.share.invitejoingroup");
            // Starts true and is cleared by every branch except an OK message-send or an OK pay
            // response.
            boolean isSuccess = true;
            int errCode;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Auth-denied reaches listeners as the generic ERR_COMM code rather than its
                    // own value.
                    errCode = BaseResp.ErrCode.ERR_COMM;
                    if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                        }
                    }
                    isSuccess = false;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // User cancel passes its own code through, so listeners can tell it apart from
                    // other failures.
                    errCode = resp.errCode;
                    if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                        }
                    }
                    isSuccess = false;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    errCode = BaseResp.ErrCode.ERR_OK;
                    // A non-empty share origin name from AppPrefs triggers an invite report
                    // labeled with the WeChat invite string.
                    String name = AppPrefs.getWeChatShareFromWhere();
                    if (!StringUtils2.isEmpty(name)) {
                        InviteReporter.report(Me.get().isAdmin(), AppConfig.getInstance().getNetworkId(), name, getResources().getString(R.string.invite_item_click_weichat));

                        // The business-friend origin also records an event counting successful
                        // additions.
                        if (ContextUtils.getString2(R.string.contact_business_friend).equals(
                                name)) {
                            EventTracker.trackEventWithLabel(
                                    getResources().getString(
                                            R.string.extfriend_invite_umengkey),
                                    "成功添加人次："
                                            + getResources()
                                            .getString(
                                                    R.string.extrafriend_wechat_invite),
                                    "exfriend_invite");
                        }
                    }
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        // A successful login authorization goes to ThirdPartyLogin, and the
                        // broadcast carries isSuccess false for it even though errCode is ERR_OK.
                        ThirdPartyLogin.getInstance()
                                .setAuthResp(resp);
                        isSuccess = false;
                    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // Flags are checked in the order colleagues, link, face-to-face, check-in,
                        // and only the first one set is acted on; with both colleagues and link
                        // set, only the colleagues invite is reported.
                        if (!AppPrefs.isColleaguesWx()) {
                            if (!AppPrefs.isLinkInvitesWx()) {
                                if (!AppPrefs.isFaceInvitesWx()) {
                                    if (AppPrefs.isShareCheckinWx()) {
                                        EventTracker.trackEvent("signin_record_sharesuccess");
                                    }
                                } else {
                                    reportInvite(ContextUtils.getString2(R.string.face_to_face_wechat_share));
                                }
                            } else {
                                reportInvite(ContextUtils.getString2(R.string.link_invite_wechat_share));
                            }
                        } else {
                            reportInvite(ContextUtils.getString2(R.string.invites_by_weixin));
                        }
                    } else if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                        isSuccess = false;
                    }
                    break;
                default:
                    // Any other code, such as a send failure or an unsupported request, becomes
                    // ERR_COMM.
                    errCode = BaseResp.ErrCode.ERR_COMM;
                    isSuccess = false;
                    break;
            }
            // All share flags and the origin name are reset whatever the outcome, so a later
            // response does not reuse them.
            AppPrefs.setColleaguesWx(false);
            AppPrefs.setLinkInvitesWx(false);
            AppPrefs.setFaceInvitesWx(false);
            AppPrefs.setShareCheckinWx(false);
            AppPrefs.setWeChatShareFromWhere("");
            AppPrefs.setWxShareSuccToast("");

            shareIntent.putExtra("isSuccess", isSuccess);
            shareIntent.putExtra("extra_errCode", errCode);
            // The SDK echoes the request's transaction string here, letting receivers match this
            // result to what they sent.
            shareIntent.putExtra("extra_transaction", resp.transaction);
            shareIntent.putExtra("extra_share_from", "wx");
            // A broadcast limited to this app's package, unlike the local broadcasts used for cards
            // and mini programs.
            shareIntent.setPackage(getPackageName());
            sendBroadcast(shareIntent);
        }
        // Runs for every response type, including card and mini-program results.
        finish();
    }

    /**
     * Forwards a card-package choice to in-process receivers: the chosen card list on errCode 0,
     * otherwise the error string, always tagged INVOICE_WECHAT.
     */
    private void handleCardResp(ChooseCardFromWXCardPackage.Resp resp){
        Intent intent = new Intent("com.galvonex.bridge.invoice");
        if(resp.errCode == 0){
            intent.putExtra("success", true);
            intent.putExtra("invoiceCardResult", resp.cardItemList);
        }else{
            intent.putExtra("success", false);
            intent.putExtra("error", resp.errStr);
        }
        intent.putExtra("sourceType", "INVOICE_WECHAT");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void handleMiniProgramResp(final WXLaunchMiniProgram.Resp resp) {
        // extMsg carries the string handed back from the mini program, forwarded as
        // launchMiniProgramResult.
        String fromPage = resp.extMsg;

        Intent intent = new Intent("com.galvonex.bridge.launchMiniprogram");
        // Only ERR_OK counts as success; errStr is sent in both cases.
        boolean isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("errorMsg", resp.errStr);
        intent.putExtra("launchMiniProgramResult", fromPage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Records an invite_send event with one parameter that maps the localized success-type label
     * to the given channel name.
     */
    private void reportInvite(final String fromType) {
        HashMap<String, String> kv = new HashMap<String, String>();
        kv.put(getString(R.string.contact_invited_success_type),
                fromType);
        EventTracker.trackEventWithParams(
                "invite_send", kv);
    }
}
