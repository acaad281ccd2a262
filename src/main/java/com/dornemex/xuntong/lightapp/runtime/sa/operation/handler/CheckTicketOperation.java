/*
 * Checks a page's signed config with the server and replies with a ticket and the current user's
 * profile. The appId, nonce, signature and timestamp from ConfigJsData, plus mUrl cut at its first
 * '#', go into a CheckTicketRequest that NetworkManager sends. On success, the callback's
 * registerJsApis receives the requested API and event lists, and a result holding the ticket and
 * user info is dispatched. On error, a failed result with the network error message is dispatched.
 * Both outcomes reply to the same message and callback ids.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.handler;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ConfigCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ConfigJsData;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CheckTicketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTicketOperation extends BaseOperation2<ConfigJsData, ConfigCallback> {
    /**
     * Only non-empty values are added, except email, which is always put.
     */
    private JSONObject buildUserInfo() throws JSONException {
        JSONObject userInfoObj = new JSONObject();
        // With org.json, putting a null value removes the key instead of storing it, so a null
        // email still leaves the key out.
        userInfoObj.put("email", Me.get().email);
        if (!TextUtils.isEmpty(Me.get().open_eid)) {
            userInfoObj.put("eid", Me.get().open_eid);
        }
        if (!TextUtils.isEmpty(Me.get().open_bizId)) {
            userInfoObj.put("bizId", Me.get().open_bizId);
        }
        if (!TextUtils.isEmpty(Me.get().open_name)) {
            userInfoObj.put("name", Me.get().open_name);
        }
        if (!TextUtils.isEmpty(Me.get().open_photoUrl)) {
            userInfoObj.put("photoUrl", Me.get().open_photoUrl);
        }
        if (!TextUtils.isEmpty(Me.get().open_gender)) {
            userInfoObj.put("gender", Me.get().open_gender);
        }
        if (!TextUtils.isEmpty(Me.get().oId)) {
            userInfoObj.put("openId", Me.get().oId);
        }
        if (!TextUtils.isEmpty(UserSettings.getNetworkId())) {
            userInfoObj.put("wbnetworkid", UserSettings.getNetworkId());
        }
        if (!TextUtils.isEmpty(UserSettings.getWbUserId())) {
            userInfoObj.put("wbuserid", UserSettings.getWbUserId());
        }
        if (!TextUtils.isEmpty(Me.get().getCurrentCompanyName())) {
            userInfoObj.put("companyName", Me.get().getCurrentCompanyName());
        }
        return userInfoObj;
    }

    @Override
    protected void executeWithListener(final ConfigJsData data, final ConfigCallback callback) {
        // The callback runs after send returns, so mWebView, mMessageId and mCallbackId are read at that
        // later time.
        CheckTicketRequest request = new CheckTicketRequest(new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String state) {
                // A null callback only skips API registration; the ticket result is still
                // dispatched.
                if (null != callback) {
                    callback.registerJsApis(data.getJsApiList(), data.getJsEventList());
                }
                JSONObject dataObj = new JSONObject();
                // If building the JSON throws, the exception is only printed and the keys already
                // added are still sent, so a reply can hold the ticket without userinfo.
                try {
                    dataObj.put("ticket", state);
                    dataObj.put("userinfo", buildUserInfo());
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
                        BaseOperation.buildResult(true, "", "1", dataObj));
            }

            @Override
            protected void onError(NetworkException exception) {
                // On failure registerJsApis is never called, so no APIs are registered, and the
                // exception's error message goes back with success false.
                EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
                        BaseOperation.buildResult(false, exception.getErrorMessage(), "1", null));
            }
        });
        // 去掉 url 中 # 之后的部分
        String url = "";
        // A null or empty mUrl leaves url empty; "host/p?x=1#sec" becomes "host/p?x=1", and a URL
        // without '#' passes unchanged.
        if (!TextUtils.isEmpty(mUrl)) {
            int position = mUrl.indexOf("#");
            if (position != -1) {
                url = mUrl.substring(0, position);
            } else {
                url = mUrl;
            }
        }
        request.setAppid(data.getAppId());
        request.setNoncestr(data.getNonceStr());
        request.setSignature(data.getSignature());
        request.setTimestamp(data.getTimeStamp());
        request.setUrl(url);
        // send runs only after every request field is set; its response arrives in the callback
        // above.
        NetworkManager.getInstance().send(request);
    }

}
