package com.galvonex.account.login.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;

import com.zennonia.yzj.R;
import com.galvonex.account.login.activity.LoginEmailSentActivity;
import com.melvenix.android.util.ContextUtils;

/**
 * Email login page: the account login page that takes only an email address; an email handed in
 * with "extra_email" is filled in.
 */
public class EmailLoginFragment extends XTLoginFragment {

    @Override
    protected LoginType getPageType() {
        return LoginType.EMAIL;
    }

    @Override
    protected int getAccountHint() {
        return R.string.xtlogin_input_email_hint_txt;
    }

    @Override
    protected String getPrefillAccount() {
        String email = extras.getString("extra_email");
        return TextUtils.isEmpty(email) ? null : email;
    }

    @Override
    protected boolean checkInput() {
        if (!super.checkInput()) {
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(accountEdit.getText().toString().trim()).matches()) {
            ContextUtils.showToast(ContextUtils.getString(R.string.xtlogin_email_invalid_txt));
            accountEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            return false;
        }
        return true;
    }

    /**
     * An email account's activation goes out by email: the sent page shows the address and can
     * send it again.
     */
    @Override
    public void onActivationSent() {
        Intent intent = new Intent(mActivity, LoginEmailSentActivity.class);
        intent.putExtra("login_sent_email", account);
        startActivity(intent);
    }
}
