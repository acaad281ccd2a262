/*
 * Receives WeChat Open SDK callbacks: onCreate creates and registers the API and passes it the
 * launching intent, onNewIntent passes later intents, and the SDK calls back into onReq or onResp.
 * Card-package and mini-program responses are forwarded as local broadcasts to bridge receivers.
 * Every other response reports invite and share analytics on success, resets the share flags in
 * AppPrefs, and broadcasts a result with its success flag and error code. The activity finishes
 * after each response.
 */
package com.melvenix.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.invite.InviteReporter;
import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.EmpContext;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galvonex.account.login.auth.ThirdPartyLogin;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // handleIntent dispatches the SDK payload to this activity's onReq or onResp.
            wxApi.handleIntent(getIntent(), this);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the intent keeps getIntent consistent with the payload just handled.
        setIntent(intent);
        if (wxApi != null)
            wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Every request type reaches the default branch; nothing is done and the activity is not
        // finished here.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        // Types 16 and 19 are handled before the errCode switch, so for them the AppPrefs share
        // flags are not reset and no share broadcast is sent.
        if (resp.getType() == 16) {  // 微信卡包
            handleCardResult((ChooseCardFromWXCardPackage.Resp) resp);
        } else if (resp.getType() == 19) { // 小程序唤醒
            handleMiniProgramResult((WXLaunchMiniProgram.Resp) resp);
        } else {
            // Share, auth and pay results go out as a broadcast limited to this app's package,
            // whereas the card and mini-program paths use LocalBroadcastManager.
            Intent intent = new Intent("com.galvonex.share.invitejoingroup");
            intent.setPackage(getPackageName());
            // errCode stays -1 for ERR_AUTH_DENIED and unlisted codes, becomes 0 on success and -2
            // on cancel; isSuccess is true only for a successful send-message or pay response.
            int errCode = -1;
            boolean isSuccess = false;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    String wxShareFromWhere = AppPrefs.getWeChatShareFromWhere();
                    // Invite success is reported only when a share origin was recorded before the
                    // share; the extra event fires only when that origin matches the
                    // business-friend label.
                    if (!StringUtils2.isEmpty(wxShareFromWhere)) {
                        //全员邀请微信成功邀请上报
                        InviteReporter.reportInviteSuccess(Me.get().isAdmin(), EmpContext.getInstance().getCurrentNetworkId(), wxShareFromWhere, getResources().getString(R.string.invite_item_click_weichat));

                        //友络团队邀请微信成功邀请上报
                        if (ContextUtils.getString2(R.string.contact_business_friend).equals(wxShareFromWhere)) {
                            //友络微信邀请值
                            String totalValue = getResources().getString(R.string.extrafriend_wechat_invite);
                            EventTracker.trackEventWithLabel(getResources().getString(R.string.extfriend_invite_umengkey), "成功添加人次：" + totalValue, "exfriend_invite");
                        }
                    }

                    // The flags are checked in order and only the first true one is reported, for
                    // send-message responses only.
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        if (AppPrefs.isColleaguesWx()) {//全员邀请
                            reportInvite(ContextUtils.getString2(R.string.invites_by_weixin));
                        } else if (AppPrefs.isLinkInvitesWx()) {//链接邀请
                            reportInvite(ContextUtils.getString2(R.string.link_invite_wechat_share));
                        } else if (AppPrefs.isFaceInvitesWx()) {//面对面邀请
                            reportInvite(ContextUtils.getString2(R.string.face_to_face_wechat_share));
                        } else if (AppPrefs.isShareCheckinWx()) {//分享签到
                            EventTracker.trackEvent("signin_record_sharesuccess");
                        }
                    }

                    // Example: a successful auth response is handed to ThirdPartyLogin and
                    // broadcast with errCode 0 and isSuccess false.
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        ThirdPartyLogin.getInstance().setAuthResp(resp);
                        errCode = 0;
                    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
                            || resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                        errCode = 0;
                        isSuccess = true;
                    } else {
                        errCode = 0;
                    }

                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {

                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                    } else {

                    }
                    errCode = -2;

                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {

                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                    } else {

                    }
                    break;
                }
                default:
                    break;
            }
            // 重置分享相关状态
            AppPrefs.setColleaguesWx(false);
            AppPrefs.setLinkInvitesWx(false);
            AppPrefs.setFaceInvitesWx(false);
            AppPrefs.setShareCheckinWx(false);
            AppPrefs.setWeChatShareFromWhere("");
            AppPrefs.setWxShareSuccToast("");

            // By now the share flags are cleared whatever the outcome, so a later share starts
            // clean; the transaction string echoes the one set on the request, letting receivers
            // match the result.
            intent.putExtra("isSuccess", isSuccess);
            intent.putExtra("extra_errCode", errCode);
            intent.putExtra("extra_transaction", resp.transaction);
            intent.putExtra("extra_share_from", "wx");
            sendBroadcast(intent);
        }
        // Reached for every response, including card and mini-program ones, so the activity never
        // stays open.
        finish();
    }

    /**
     * 消息邀请加入上报
     *
     * @param type 邀请方式
     */
    private void reportInvite(String type) {
        // The event carries one parameter: a localized key mapped to the invite method label.
        HashMap<String, String> maps = new HashMap<>();
        maps.put(getString(R.string.contact_invited_success_type), type);
        EventTracker.trackEventWithParams("invite_send", maps);
    }

    /**
     * 微信卡包
     */
    private void handleCardResult(ChooseCardFromWXCardPackage.Resp resp) {
        Intent intent = new Intent("com.galvonex.bridge.invoice");
        // Success only for errCode 0, which sends the card list; any other code sends errStr
        // instead.
        if (resp.errCode == 0) {  //  添卡成功
            intent.putExtra("success", true);
            intent.putExtra("invoiceCardResult", resp.cardItemList);
        } else {
            intent.putExtra("success", false);
            intent.putExtra("error", resp.errStr);
        }

        intent.putExtra("sourceType", "INVOICE_WECHAT");   // 来源
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 小程序唤起
     */
    private void handleMiniProgramResult(WXLaunchMiniProgram.Resp resp) {
        String extMsg = resp.extMsg;
        Intent intent = new Intent("com.galvonex.bridge.launchMiniprogram");
        // extMsg is forwarded unchanged whatever the outcome.
        intent.putExtra("isSuccess", resp.errCode == BaseResp.ErrCode.ERR_OK);
        intent.putExtra("errorMsg", resp.errStr);
        intent.putExtra("launchMiniProgramResult", extMsg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
