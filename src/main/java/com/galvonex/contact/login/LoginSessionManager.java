/*
 * Copies a sign-in result into the user, token and company caches and into Me, and starts two
 * follow-up fetches for the account. saveSession is the full path. saveLoginInfo fills the user
 * cache and ends in saveOpenInfo, which copies those fields into Me, and then the token cache,
 * company cache and runtime token are written. saveCompanyInfo takes most values from the user
 * cache and Me rather than from the result, so it reads whatever they hold when called.
 * fetchNetworkPhoto works from the open eid that saveOpenInfo puts on Me.
 */
package com.galvonex.contact.login;

import com.melvenix.android.config.AppConfig;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.data.config.CompanyConfig;
import com.dornemex.emp.data.config.TokenConfig;
import com.dornemex.emp.data.config.UserInfoConfig;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.logsdk.LogHelper;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FindNetworkInfoByEidRequestNew;

public class LoginSessionManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LoginSessionManager instance;
    /**
     * The three config singletons are fetched once when the class loads and shared by all methods.
     */
    private static UserInfoConfig userCache = UserInfoConfig.getInstance();
    private static CompanyConfig companyCache = CompanyConfig.getInstance();
    private static TokenConfig tokenStore = TokenConfig.getInstance();

    private LoginSessionManager() {
    }

    public static LoginSessionManager getInstance() {
        if (instance == null) {
            synchronized (LoginSessionManager.class) {
                instance = new LoginSessionManager();
            }
        }
        return instance;
    }

    /**
     * Must run after userCache is filled; AppConfig is refreshed before Me.putOpenInfo and Me.put
     * persist the copied fields.
     */
    private void saveOpenInfo() {
        Me me = Me.get();
        me.orgId = userCache.getOrgId();
        me.openId = userCache.getOpenId();
        me.oId = userCache.getOId();
        me.open_eid = userCache.getOpenEid();
        // gNo gets the same open eid as open_eid, id gets the open id, and userId gets the wb user
        // id, so one cached value can fill several Me fields.
        me.gNo = userCache.getOpenEid();
        me.open_bizId = userCache.getBizId();
        me.open_name = userCache.getName();
        me.open_photoUrl = userCache.getPhotoUrl();
        me.open_gender = userCache.getGender();
        me.open_companyName = userCache.getCompanyName();
        me.userName = userCache.getUserName();
        me.identityType = userCache.getIdentityType();
        me.id = userCache.getOpenId();
        me.userId = userCache.getWbUserId();
        me.name = userCache.getName();
        AppConfig.refresh();
        Me.putOpenInfo(me);
        Me.put(me);
    }


    public void fetchNetworkPhoto() {

        // Without a Me or an open eid there is nothing to look up, so no request is sent.
        if (Me.get() == null || StringUtils2.isEmpty(Me.get().open_eid)) {
            return;
        }

        FindNetworkInfoByEidRequestNew request = new FindNetworkInfoByEidRequestNew(new Response.ResponseCallback() {

            @Override
            protected void onSuccess(Object result) {
                handleContact((CompanyContact) result);
            }

            protected void handleContact(CompanyContact result) {
                if (result != null) {
                    // Only the answered company's logo URL is kept. A null result or a failure
                    // leaves the stored logo as it was.
                    TeamCache.setCurrentCompanyLogo(result.networkPhotoUrl);
                }
            }

            @Override
            protected void onFail(NetworkException networkException) {

            }
        });

        request.eid = Me.get().open_eid;

        NetManager.getInstance().sendRequest(request);
    }

    public void registerScreenShotListener() {
        //注册截屏通知
        ScreenShotModel.getInstance().fetchAutoUploadState(new ScreenShotModel.ScreenShotListener() {
            @Override
            public void onUploadDone() {
                super.onUploadDone();
            }

            @Override
            public void onUploadError(String path) {
                super.onUploadError(path);
                LogHelper.e(path);
            }

            @Override
            public void onAutoUploadStatus(boolean dataUpload, boolean wifi) {
                super.onAutoUploadStatus(dataUpload, wifi);
                // both of the prompt's buttons send wifi on: the prompt is due until the account has answered it
                UserSettings.setAutoUploadScreenshotTipEnabled(!wifi);
                // The data-upload flag is stored as the auto-upload setting as given.
                UserSettings.setAutoUploadScreenshotEnabled(dataUpload);
            }
        });
    }

    public void saveLoginInfo(BaseLoginRequest.LoginResult result) {
        // The result's eid is written as both the user cache's open eid and its eid, and as the
        // token store's eid.
        userCache.setOpenEid(result.getEid());

        userCache.setEid(result.getEid());

        tokenStore.setEid(result.getEid());

        userCache.setoId(result.getOid());

        userCache.setBizId(result.getBizId());

        userCache.setGender(result.getGender());

        userCache.setName(result.getName());

        userCache.setPhotoUrl(result.getPhotoUrl());

        userCache.setOpenId(result.getOpenId());

        userCache.setOrgId(result.getOrgId());

        userCache.setCompanyName(result.getCompanyName());

        userCache.setWbUserId(result.wbUserId);
        UserSettings.saveWbUserId(result.wbUserId);

        userCache.setUserName(result.getUserName());

        userCache.setIdentityType(result.getIdentityType());
        userCache.department = result.department;
        // Phone and email are saved together when at least one is present, so a null for the other
        // is passed along. With both null, the saved pair is not touched.
        if (result.phone != null || result.email != null) {
            UserSettings.saveBindPhoneAndEmail(result.phone, result.email);
        }

        // Runs last because it reads back the user cache fields set above.
        saveOpenInfo();
    }


    /**
     * Keeps the session a sign-in answered, as the login screen's sign-in keeps it: its user, open token and
     * company, and its token, which signs in with it (RegisterFlowUtil.loginWithSavedToken).
     */
    public void saveSession(BaseLoginRequest.LoginResult result) {
        saveLoginInfo(result);
        saveToken(result);
        saveCompanyInfo(result);
        // Token, token secret and eid are also saved to UserSettings, and the token and secret are
        // then set in RuntimeState.
        UserSettings.saveTokenAndNetwork(result.getToken(), result.tokenSecret, result.getEid());
        RuntimeState.setToken(result.getToken());
        RuntimeState.setTokenSecret(result.tokenSecret);
    }

    public void saveToken(BaseLoginRequest.LoginResult loginResult) {
        tokenStore.setOpenToken(loginResult.getToken());
        // The eid is written here as well as in saveLoginInfo, so calling saveToken alone still
        // pairs the token with its eid.
        tokenStore.setEid(loginResult.getEid());
    }

    public void saveCompanyInfo(BaseLoginRequest.LoginResult result) {
        companyCache.setEid(result.getEid());
        // Status, user id and account come from the user cache, which saveLoginInfo does not set.
        // The company name comes from Me, not from the result.
        companyCache.setUserStatus(userCache.getUserStatus());
        companyCache.setCompanyName(Me.get().getCurrentCompanyName());
        companyCache.setOpenStatus(userCache.getOpenStatus());
        companyCache.setUserId(userCache.getUserId());
        companyCache.setUserAccount(userCache.getUserAccount());
    }
}
