/*
 * Declares the callback RegisterPresenter calls when sending a code or checking an account
 * succeeds.
 */
package com.galvonex.account.login;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;

public class RegisterContract {

    public interface RegisterView extends BaseView<BasePresenter> {
        void onRequestDone(boolean isChina);
    }
}
