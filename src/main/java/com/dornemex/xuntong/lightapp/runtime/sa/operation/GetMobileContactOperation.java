package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

/**
 * getMobileContact: lets the user pick a phone contact; answers {name, phone}.
 */
public class GetMobileContactOperation extends BaseJsOperation implements ActivityResultListener {
    private JsResponse pendingResponse;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.GET_MOBILE_CONTACT || pendingResponse == null) {
            return false;
        }
        JsResponse response = pendingResponse;
        pendingResponse = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            response.onFail("cancelled");
            return true;
        }
        Cursor cursor = mActivity.getContentResolver().query(data.getData(), new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                response.onFail("no contact");
                return true;
            }
            JSONObject result = new JSONObject();
            result.put("name", cursor.getString(0));
            result.put("phone", cursor.getString(1));
            response.success(result);
        } catch (org.json.JSONException e) {
            response.onFail(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    public GetMobileContactOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        pendingResponse = response;
        postOnUi(new Runnable() {
            @Override
            public void run() {
                mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                        RequestCodes.GET_MOBILE_CONTACT);
            }
        });
    }
}
