/*
 * Callbacks through which LoginPresenter reports login and code-sending results.
 */
package com.galvonex.account.login.base;

public interface LoginView {


    void onLoginSucceeded();

    void onActivationSent();

    void onLoginFailed(String errorMsg);

    void onCodeSent(String account);
}
