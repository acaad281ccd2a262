/*
 * Wires a country-code picker into a login or registration screen. bindViews looks up the code
 * label, country label, picker row and account layout, and makes the first three open
 * CountryCodeActivity with request code 118. The host must forward its results to
 * onActivityResult, which writes the chosen name and a plus-prefixed code back into the labels.
 * getCode and getCountryName then read those labels trimmed. setFragment has to be called before
 * the click for the result to go to the fragment rather than the activity.
 */
package com.galvonex.account.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ClickUtils;
import com.dornemex.eas.eclite.model.CountryCodeBean;
import com.galvonex.account.login.activity.CountryCodeActivity;

public class CountryCodeSelector {

    private TextView codeView;
    private TextView countryNameView;
    private View chooseCodeView;
    private LinearLayout accountLayout;
    private Activity activity;
    /**
     * Optional. When set, the picker is launched from this fragment, so the fragment's
     * onActivityResult receives request 118 instead of the activity's.
     */
    private Fragment fragment;

    public CountryCodeSelector(Activity activity) {
        this.activity = activity;
    }

    /**
     * Views are looked up under root when it is given, otherwise in the activity's own content. A
     * missing id leaves its field null, and the setters, getters and result handler below check
     * for null before touching a view.
     */
    public void bindViews(View root) {
        if (root != null) {
            codeView = (TextView) root.findViewById(R.id.tv_code);
            countryNameView = (TextView) root.findViewById(R.id.tv_country);
            chooseCodeView = root.findViewById(R.id.ll_choose_code);
            accountLayout = (LinearLayout) root.findViewById(R.id.ll_account_layout);
        } else {
            codeView = (TextView) activity.findViewById(R.id.tv_code);
            countryNameView = (TextView) activity.findViewById(R.id.tv_country);
            chooseCodeView = activity.findViewById(R.id.ll_choose_code);
            accountLayout = (LinearLayout) activity.findViewById(R.id.ll_account_layout);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fragment's own startActivityForResult routes the answer back to that
                // fragment, which is why the two launch paths differ.
                if (fragment != null) {
                    Intent intent = new Intent(activity, CountryCodeActivity.class);
                    fragment.startActivityForResult(intent, 118);
                } else {
                    AppNavigator.startActivityForResultSimple(activity, CountryCodeActivity.class, 118);
                }
            }
        };
        if (codeView != null) {
            codeView.setOnClickListener(listener);
        }
        if (countryNameView != null) {
            countryNameView.setOnClickListener(listener);
        }
        if (chooseCodeView != null) {
            chooseCodeView.setOnClickListener(listener);
        }
    }

    /**
     * When isChina is true, the shared phone formatter is attached to the field. Otherwise every
     * hyphen is stripped from the current text, e.g. "12-34-56" becomes "123456". Empty text is
     * left alone.
     */
    public void formatPhoneInput(EditText editText, boolean isChina) {

        if (editText == null) {
            return;
        }

        if (isChina) {
            ClickUtils.attachPhoneFormatter(editText);
        } else {
            String textStr = editText.getText().toString();
            if (!TextUtils.isEmpty(textStr)) {
                editText.setText(textStr.replaceAll("-", ""));
            }
        }
    }

    public LinearLayout getAccountLayout() {
        return accountLayout;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getCode() {
        return codeView != null ? codeView.getText().toString().trim() : null;
    }

    public String getCountryName() {
        return countryNameView != null ? countryNameView.getText().toString().trim() : null;
    }

    /**
     * Returns false only when request 118 came back OK with a bean whose raw code is "86". A
     * different request code, a non-OK result or a null bean all fall through to true, so a true
     * return does not show that a result was consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent extra) {

        if (resultCode == Activity.RESULT_OK && requestCode == 118) {
            // 选择国家
            final CountryCodeBean data = (CountryCodeBean) extra.getSerializableExtra("extra_coutry_codes");
            if (data != null) {
                if (countryNameView != null) {
                    countryNameView.setText(data.name);
                }
                if (codeView != null && !TextUtils.isEmpty(data.code)) {
                    // A leading plus is added when missing, so "86" and "+86" both display as
                    // "+86". An empty code leaves the previously shown code in place.
                    codeView.setText(data.code.startsWith("+") ? data.code : "+" + data.code);
                }
                return "86".equals(data.code);
            }

        }
        return true;
    }

    public void setCountryCode(String code) {
        if (codeView != null) {
            codeView.setText(code);
        }
    }

    public void setCountryName(String name) {
        if (countryNameView != null) {
            countryNameView.setText(name);
        }
    }

}
