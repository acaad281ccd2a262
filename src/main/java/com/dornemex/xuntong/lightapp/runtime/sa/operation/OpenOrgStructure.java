/*
 * Opens the organisation structure screen in edit mode, but only for a user whom Me.get() reports
 * as an admin. Any other user gets error code 13501 with a no-permission message.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.contact.navorg.OrganStructureActivity;

public class OpenOrgStructure extends BaseJsOperation {


    public OpenOrgStructure(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Set pending before the check. Only the non-admin branch dispatches; the admin branch
        // starts the Activity and returns without writing a result.
        response.setPending(true);
        if (Me.get().isAdmin()) {
            Intent intent = new Intent();
            intent.putExtra("intent_is_editModel", true);
            intent.setClass(mActivity, OrganStructureActivity.class);
            mActivity.startActivity(intent);
        } else {
            response.setSuccess(false);
            response.setErrorCode(13501);
            response.setError(ContextUtils.getString2(R.string.without_admin_permission));
            response.dispatch();
        }
    }
}
