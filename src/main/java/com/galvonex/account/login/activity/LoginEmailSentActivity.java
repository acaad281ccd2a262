/*
 * Shown after a login verification email has been sent; the address arrives in the
 * "login_sent_email" extra. The hint text names that address, and the resend phrase inside the
 * footer text becomes a link that sends the email again through NetworkExecutor and reports
 * failure or success in a dialog. The next button returns RESULT_OK with the address under
 * "extra_email". Every finish ends with a slide-out-to-right animation.
 */
package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.view.LinkSpan;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.dornemex.emp.net.message.mcloud.SendEmailRequest;

public class LoginEmailSentActivity extends MelveNixFragmentActivity {
    private Button nextButton;
    private TextView hintText;
    private TextView resendEmailText;
    private String sentEmail;
    private Activity mAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.act_login_email_sent);
        sentEmail = getIntent().getStringExtra("login_sent_email");
        mAct = this;
        // The title bar is made bare: hidden right button, back icon with no text, empty title,
        // transparent background and no divider line.
        setupTitleBar(this);

        initViews();

        bindNextButton();
        //titleBar
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        titleBar.setTopTitle("");

        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
    }

    protected void initViews() {
        nextButton = (Button) findViewById(R.id.btn_next);
        hintText = (TextView) findViewById(R.id.tv_hint);
        resendEmailText = (TextView) findViewById(R.id.tv_resend_email);

        // Without an address the hint keeps the text from the layout.
        if (sentEmail != null) {
            hintText.setText(ContextUtils.formatString(R.string.account_42, sentEmail));
        }

        String txt = resendEmailText.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
        // The link covers only the resend phrase found inside the layout text. For example, with a
        // text length of 20 and the phrase of length 6 at index 14, the span runs from 14 to 20.
        // If the phrase is absent, start is -1 and the text stays plain.
        int start = txt.indexOf(ContextUtils.getString2(R.string.dialog_resend_sure));
        int end = start + ContextUtils.getString2(R.string.dialog_resend_sure).length();
        if (start >= 0 && end > 0) {
            LinkSpan.OnLinkClickListener lsenClick = new LinkSpan.OnLinkClickListener() {
                @Override
                public void onClick(String url) {
                    resendVerificationEmail(mAct, sentEmail);
                }
            };
            LinkSpan span = new LinkSpan(txt, getResources().getColor(R.color.high_text_color), lsenClick);
            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what passes taps to the span; without it the link would not
            // react.
            resendEmailText.setMovementMethod(LinkMovementMethod.getInstance());
            resendEmailText.setText(ssb);
        }
    }

    /**
     * Static, so other screens can send the same request with their own activity and address. The
     * dialogs are shown on the activity passed in.
     */
    public static void resendVerificationEmail(final Activity activity, final String email) {
        SendEmailRequest request = new SendEmailRequest();
        request.email= email;
        NetworkExecutor.execute(activity, request, new EmailSendResponse()
                , new TaskCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseJsonResponse response = (BaseJsonResponse) result;
                        handleResult(response);
                    }

                    public void handleResult(BaseJsonResponse response) {
                        // A failed response shows its error text. A successful one shows a
                        // confirmation naming the address, with one OK button and no listener.
                        if (!response.isOk()) {
                            // 发送失败
                            DialogUtil.showError(activity, (response.getError()));
                        } else {
                            // 发送成功
                            DialogFactory.createDialog(activity, ContextUtils.getString2(R.string.account_40),
                                    ContextUtils.formatString(R.string.account_41, email),
                                    ContextUtils.getString2(R.string.btn_dialog_ok)
                                    , null);
                        }
                    }
                });
    }

    protected void bindNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The calling screen receives the address back under "extra_email" together with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("extra_email", sentEmail);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish for every way this screen closes, so the exit always slides out
        // to the right.
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }
}
