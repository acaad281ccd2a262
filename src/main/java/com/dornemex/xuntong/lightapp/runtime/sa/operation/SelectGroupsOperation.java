package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * selectGroups: picking chat groups in the group picker; the page gets {groups: [{groupId, groupName}]}.
 */
public class SelectGroupsOperation extends BaseJsOperation implements ActivityResultListener {

    public SelectGroupsOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                mActivity.startActivityForResult(new Intent(mActivity, GroupSelectListActivity.class),
                        RequestCodes.SELECT_GROUPS);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.SELECT_GROUPS) {
            return false;
        }
        Group group = resultCode == Activity.RESULT_OK && data != null
                ? (Group) data.getSerializableExtra(GroupSelectListActivity.EXTRA_GROUP) : null;
        if (group == null) {
            callback.onFail("");
            return true;
        }
        try {
            JSONObject item = new JSONObject().put("groupId", group.groupId).put("groupName", group.groupName);
            callback.success(new JSONObject().put("groups", new JSONArray().put(item)));
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
        return true;
    }
}
