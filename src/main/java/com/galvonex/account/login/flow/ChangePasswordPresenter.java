/*
 * Checks a new password's length, keeps it encrypted with the username, then sends it with the old
 * password in a change-password request. validatePassword must succeed before changePassword,
 * because the request uses the stored newPassword. setView must come before any reply, since
 * success calls the view. On success the username is saved as the current input name and the view
 * is told; on failure the server's message is shown in a dialog.
 */
package com.galvonex.account.login.flow;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.emp.core.CryptoUtils;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.galvonex.account.login.base.LoginPresenter;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ChangePasswordRequest;

/**
 * 修改密码界面
 *
 */
public class ChangePasswordPresenter extends LoginPresenter {

    /**
     * 加密后的密码
     */
    private String newPassword;
    /**
     * 要显示的界面
     */
    private ChangePasswordView changePasswordView;

    public ChangePasswordPresenter(Activity activity) {
        super(activity);
    }

    /**
     * 验证密码
     */
    public boolean validatePassword(String password, String username) {
        // Empty input and lengths outside 6 to 18 each show their own message and return false
        // without touching newPassword, so a 5-character password fails while 6 and 18 pass.
        if (StringUtils2.isEmpty(password)) {
            DialogUtil.showMessage(this.activity, ContextUtils.getString(R.string.account_17));
            return false;
        } else if (password.length() < 6 || password.length() > 18) {
            DialogUtil.showMessage(this.activity, ContextUtils.getString(R.string.account_18));
            return false;
        } else {
            // Only a password that passed both checks is kept, and only in the form
            // CryptoUtils.encrypt returns for this username.
            this.newPassword = CryptoUtils.encrypt(username, password);
            return true;
        }
    }

    /**
     * 设置要显示的界面
     *
     * @see com.galvonex.account.login.flow.ChangePasswordPresenter.ChangePasswordView
     */
    public void setView(ChangePasswordView view) {
        changePasswordView = view;
    }


    /**
     * 修改密码
     */
    public void changePassword(final String old_password, final String username) {
        NetworkManager.getInstance().enqueue(new ChangePasswordRequest(old_password, newPassword, username,
                new Response.ResponseCallback<Void>() {

                    @Override
                    protected void onSuccess(Void result) {

                        // The username is saved only after the server accepts the change.
                        UserSettings.setCurrentInputUserName(username);
                        changePasswordView.onPasswordChanged();
                    }

                    @Override
                    protected void onFail(NetworkException exception) {

                        DialogUtil.showMessage(MelvenixApplication.getContext(), exception.getErrorMessage());
                    }
                }));
    }

    public interface ChangePasswordView {

        void onPasswordChanged();
    }
}
