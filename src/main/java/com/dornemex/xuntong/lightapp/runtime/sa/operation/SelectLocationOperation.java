package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.selectlocation.SelectLocationActivity;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * selectLocation: picking a place near the user in the check-in location picker; answers the place
 * (KDLocation.kdLocationToJson), or a failure when the picker is left.
 */
public class SelectLocationOperation extends BaseJsOperation implements ActivityResultListener {
    private JsResponse pendingResponse;

    /** True to let the user search for any place by name. */
    protected boolean anyPlace() {
        return false;
    }

    public SelectLocationOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        pendingResponse = response;
        postOnUi(new Runnable() {
            @Override
            public void run() {
                SelectLocationActivity.startForResult(mActivity, anyPlace(), RequestCodes.SELECT_LOCATION);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.SELECT_LOCATION || pendingResponse == null) {
            return false;
        }
        JsResponse response = pendingResponse;
        pendingResponse = null;
        KDLocation location = resultCode == Activity.RESULT_OK && data != null ? (KDLocation) data.getSerializableExtra("location") : null;
        try {
            if (location != null) {
                response.success(KDLocation.kdLocationToJson(location));
                return true;
            }
        } catch (org.json.JSONException e) {
        }
        response.onFail(ContextUtils.getString2(R.string.user_cancel));
        return true;
    }
}
