/*
 * Settings screen that shows the bound phone number and offers replacing or unbinding it. Replace
 * first asks the server through CanChangePhoneRequest whether a change is allowed. On success it
 * opens MobileBindInputActivity in mode 2 with request code 108, and the number in the returned
 * result updates the display. Unbind is reached from the title bar's popup menu and uses the base
 * unbindPhone; its success clears the shown number. Back returns the current number to the caller
 * with RESULT_OK.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ActionPopupWindow;
import com.melvenix.android.ui.baseview.impl.ActionItem;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBindReplacePhoneActivity extends MobileBindFrameActivity {

    private TextView phoneNumberView;
    private Button replaceButton;

    /**
     * Set to true on tap and on popup dismissal, and back to false once the popup is shown.
     */
    private boolean popUpPending = false;

    @Override
    protected void initListeners() {
        super.initListeners();

        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCanChangePhone();
            }
        });

    }
    @Override
    protected void onUnbindSuccess(){
        super.onUnbindSuccess();
        // After unbinding, the field is cleared and the bound-number text is redrawn with an empty
        // number.
        phoneNumber = "";
        phoneNumberView.setText(ContextUtils.formatString(R.string.mobile_bind_has_bind, phoneNumber));
    }

    public void checkCanChangePhone(){
        // On failure a toast is the only feedback, and the screen stays as it is.
        CanChangePhoneRequest request = new CanChangePhoneRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onFailure(NetworkException e) {
                Toast.makeText(mAct, e.getErrorMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void onSuccess(Void data) {
                Bundle bundle = new Bundle();
                // Mode 2 makes the input screen run the bindable check and show change titles. No
                // "extra_activity_from" is passed, so the input screen takes its non-third-party
                // path.
                bundle.putInt("MobileBindFromWhere", 2);
                AppNavigator.startActivityForResultWithBundle(mAct, MobileBindInputActivity.class, bundle, 108);
                EventTracker.trackEvent("settings_personals_mobile_open");
            }
        });
        NetworkManager.getInstance().execute(request);
    }


    @Override
    protected void onUnbindFailed(String msg) {
        // Only delegates to the empty base hook, so an unbind failure shows nothing.
        super.onUnbindFailed(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This override does not call super, so a 108 result updates the display instead of
        // closing the screen the way the base class would.
        if(data != null && RESULT_OK == resultCode) {
            if (108 == requestCode) {
                // The field is always overwritten, but the text changes only when the returned
                // number is not blank.
                String result = data.getStringExtra("MobileBindPhoneNumber");
                phoneNumber = result ;
                if (!StringUtils2.isBlank(phoneNumber)){
                    phoneNumberView.setText(getString(R.string.account_mobile_bind_and_replace, phoneNumber));
                }

            }
            LogUtil.debug("MobileBindReplacePhoneActivity", "onActivityResult excute");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_mobile_unbind);
        initTitleBar(this);

        // initViews must run before initListeners, which attaches to replaceButton.
        initViews();
        initListeners();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.mobile_bind_phone_number);
        titleBar.setRightBtnStatus(View.INVISIBLE);

        titleBar.setPopUpBtnStatus(View.VISIBLE);
        titleBar.getPopUpWindow().setListBackground(R.drawable.message_bg_list);
        titleBar.getPopUpWindow().setListMargins(getResources().getDimensionPixelOffset(R.dimen.popmenu_margin_top),
                getResources().getDimensionPixelOffset(R.dimen.popmenu_margin_right), 0);
        titleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always returns RESULT_OK with the current number, which may be empty after
                // an unbind.
                Intent intent = new Intent();
                intent.putExtra("MobileBindPhoneNumber", phoneNumber);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        titleBar.setTopPopClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpPending = true;
                if (popUpPending) {
                    titleBar.setPopUpBtnIcon(R.drawable.nav_btn_more_press);
                    titleBar.getPopUpWindow().showBelow(titleBar.getPopUpBtn());
                    popUpPending = false;
                }
            }
        });
        titleBar.setPopUpDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Dismissal restores the normal "more" icon so the next tap shows the pressed one
                // again.
                popUpPending = true;
                titleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
            }
        });

        // A LinkedHashMap keeps insertion order for the menu entries. The single unbind entry has
        // a null value.
        LinkedHashMap<Integer, Integer> actionMap = new LinkedHashMap<Integer, Integer>();
        actionMap.put(R.string.titlebar_popupwinodw_item_unbind, null);
        titleBar.getPopUpWindow().setActionMap(this, actionMap, new ActionPopupWindow.ActionSelectListener() {

            @Override
            public void onActionSelected(ActionItem item, int position) {
                titleBar.getPopUpWindow().dismiss();
                // The selected item is matched by its string-resource id, and only unbind triggers
                // an action.
                if (item.aId == R.string.titlebar_popupwinodw_item_unbind) {
                        unbindPhone();

                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneNumberView = (TextView) findViewById(R.id.mobile_unbind_phoneNumber);
        replaceButton = (Button) findViewById(R.id.replace_mobile_phone_btn);

        phoneNumberView.setText(ContextUtils.formatString(R.string.mobile_bind_has_bind, phoneNumber));
    }

    /**
     * Request for the canChangeBindPhone endpoint, whose URL is built by UrlUtils. Only success or
     * failure matters to the caller.
     */
    public class CanChangePhoneRequest extends   PureJSONRequest<Void> {

        CanChangePhoneRequest(Response.ResponseCallback<Void> callback) {
            super(UrlUtils.buildUrl("openaccess/newrest/canChangeBindPhone"),callback);
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String,String> headers = super.getHeaders();
            // Adds an app-key header and a signature header from EnvConfig on top of the default
            // headers.
            headers.put("appkey","YOUR_APP_KEY");
            headers.put("signature",EnvConfig.headerSignature());
            return headers;
        }
        @Override
        public String getPureJSON() throws JSONException {

            JSONObject json = new JSONObject();
            // The body is an empty JSON object, "{}".
            return json.toString();
        }

        @Override
        protected Void parse(String json) throws ParseException {

            // Returns null because the callback takes Void and uses only the outcome.
            return null;
        }
    }

}
