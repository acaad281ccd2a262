/*
 * Opens SignActivity with drawing and stamp options from the JS params and replies with the
 * captured image as Base64 plus its width and height. dispose converts the params into
 * SignParams.RequestParams and fails at once with error code 1 if they are absent or fromJson
 * yields null. Otherwise it marks the reply pending and starts the activity on the UI thread under
 * REQUEST_CODE_SIGN. onActivityResult accepts only that code and completes the pending reply, with
 * requestParams and responseParams carrying state from the request to the result.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.jsparams.SignParams;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.endorse.SignActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片签名
 */

public class SignOperation extends BaseJsOperation implements ActivityResultListener {

    final int maxWidth = 1080;

    final int maxHeight = 1080;

    private String defaultStamp = "Consult";

    private SignParams.RequestParams requestParams;

    /**
     * Created once per instance; its fields are only overwritten when a RESULT_OK intent is
     * present, so a null intent serializes whatever they already hold.
     */
    private SignParams.ResponseParams responseParams = new SignParams.ResponseParams();

    public SignOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 jr, final JsResponse jp) throws Exception {
        JSONObject jsonObject = jr.getParams();
        if (jsonObject == null) {
            jp.setSuccess(false);
            jp.setError(ContextUtils.getString2(R.string.js_bridge_2));
            jp.setErrorCode(1);
            jp.dispatch();
            return;
        }
        // The params are round-tripped through their JSON text to build the typed request.
        requestParams = fromJson(jsonObject.toString(), SignParams.RequestParams.class);
        if(requestParams == null){
            jp.setSuccess(false);
            jp.setError(ContextUtils.getString2(R.string.js_bridge_2));
            jp.setErrorCode(1);
            jp.dispatch();
            return;
        }
        callback.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mActivity, SignActivity.class);
                // Each getter is copied under a fixed key string; renaming a key here alone
                // changes what SignActivity receives.
                intent.putExtra("extra_max_width",requestParams.getMaxWidth());
                intent.putExtra("extra_max_height",requestParams.getMaxHeight());
                intent.putExtra("extra_pen_type",requestParams.getPenType());
                intent.putExtra("extra_pen_color",requestParams.getPenColor());
                intent.putExtra("extra_pen_width",requestParams.getPenWidth());
                intent.putExtra("extra_add_stamp",requestParams.isAddStamp());
                intent.putExtra("extra_stamp_string",requestParams.getStampString());
                intent.putExtra("extra_web_width",requestParams.getWebWidth());
                intent.putExtra("extra_web_height",requestParams.getWebHeight());
                intent.putExtra("extra_orientation",requestParams.getOrientation());
                intent.putExtra("extra_url",requestParams.getUrl());
                intent.putExtra("extra_user_name",requestParams.getUserName());
                intent.putExtra("extra_record_id",requestParams.getRecordId());
                intent.putExtra("extra_field_name",requestParams.getFieldName());
                mActivity.startActivityForResult(intent, RequestCodes.REQUEST_CODE_SIGN);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false without touching the callback.
        if (requestCode != RequestCodes.REQUEST_CODE_SIGN) {
            return false;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String base64 = data.getStringExtra("extra_base64");
                // Missing size extras default to 0.
                int width = data.getIntExtra("extra_width", 0);
                int height = data.getIntExtra("extra_height", 0);
                responseParams.setBitmap(base64);
                responseParams.setHeight(height);
                responseParams.setWidth(width);
            }
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(JsonHelper.getInstance()
                        .toJson(responseParams));
            } catch (JSONException e) {
                // A serialization failure replies with the json_format_error message.
                callback.onFail(ContextUtils.getString2(R.string.json_format_error));
                return false;
            }
            callback.success(jObj);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onFail(ContextUtils.getString2(R.string.user_cancel));
        } else {
            // Result codes other than OK and canceled fail with an empty message.
            callback.onFail("");
        }
        // Returns false on every path, including after a sign result has been handled.
        return false;
    }

}
