/*
 * Asks the server whether the signed-in user may use a given app, and reports the answer back to
 * the calling web page. executeOperation builds an AppPersonAuthReq from the page-supplied appId
 * and the current user's id, then enqueues it on NetworkManager. The request's callback sends the
 * outcome to the web view through EventDispatcher, using the message and callback ids that
 * BaseOperation holds. ParamsData is the parsed argument object.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AppPersonAuthReq;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppAuthOperation extends BaseOperation<CheckAppAuthOperation.ParamsData> {
	@Override
	protected void executeOperation(ParamsData data) {
		// A null argument is answered at once with a failure result that carries a localized
		// message, and no request is sent.
		if (data == null) {
			EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
					buildResult(false, ContextUtils.getString2(R.string.js_bridge_2), "1", null));
			return;
		} else {
			AppPersonAuthReq req = new AppPersonAuthReq(new Response.ResponseCallback<String>() {

				@Override
				protected void onError(NetworkException networkException) {
					// Network errors are reported as a failure with an empty message, so the
					// exception's details never reach the page.
					EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
							buildResult(false, "", "1", null));
				}

				@Override
				protected void onSuccess(String result) {
					// An empty or unparsable body leaves jsonObject null, so the page still gets a
					// success result, just with no data.
					JSONObject jsonObject = null;
					if (!TextUtils.isEmpty(result)) {
						try {
							jsonObject = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
							buildResult(true, "", "1", jsonObject));
				}

			});
			req.setAppId(data.getAppId());
			// The person id comes from the signed-in user and not from the page, so a page can
			// only ask about the current user.
			req.setPersonId(Me.get().id);
			NetworkManager.getInstance().enqueue(req);
		}
	}

	public static class ParamsData implements IProguard {

		public String appId;

		public String getAppId() {
			return appId;
		}

	}
}
