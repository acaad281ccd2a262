package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.scan.CameraFetureBizActivity;

/**
 * scanQRCode: the app's scanner, started for a light app; answers {qrcode_str, code_type}
 * (qrCode or barCode).
 */
public class ScanQRCodeOperation extends BaseJsOperation implements ActivityResultListener {
    private JsResponse pendingResponse;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.SCAN_QR_CODE || pendingResponse == null) {
            return false;
        }
        JsResponse response = pendingResponse;
        pendingResponse = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            response.onFail(ContextUtils.getString2(R.string.user_cancel));
            return true;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("qrcode_str", data.getStringExtra("qrcode_string_data"));
            result.put("code_type", data.getStringExtra("code_type"));
        } catch (org.json.JSONException e) {
            // keys are constant
        }
        response.success(result);
        return true;
    }

    public ScanQRCodeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        pendingResponse = response;
        postOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, CameraFetureBizActivity.class);
                intent.putExtra(CameraFetureBizActivity.EXTRA_MODE, CameraFetureBizActivity.MODE_QRCODE);
                intent.putExtra(CameraFetureBizActivity.EXTRA_SOURCE, "is_from_lightapp");
                mActivity.startActivityForResult(intent, RequestCodes.SCAN_QR_CODE);
            }
        });
    }
}
