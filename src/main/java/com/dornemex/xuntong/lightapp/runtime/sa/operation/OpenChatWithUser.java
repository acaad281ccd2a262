/*
 * Opens a one-to-one chat with the person named by the bridge request's "userId". dispose resolves
 * the id to a cached PersonDetail through PersonCacheDao2, and openChat starts ChatActivity with
 * that person's details.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.im.chat.ui.ChatActivity;

import org.json.JSONObject;

public class OpenChatWithUser extends BaseJsOperation {

    public OpenChatWithUser(Activity h5WebViewActivity) {
        super(h5WebViewActivity);
    }

    /**
     * Passes the id, the whole PersonDetail as "header", the name as title, the opened state and
     * the default phone. A draft is added only when non-empty, and dispose always passes null.
     */
    private void openChat(PersonDetail person, String draft) {
        Intent intent = new Intent();
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        intent.putExtra("title", person.name);
        intent.putExtra("hasOpened", person.hasOpened());
        intent.putExtra("defaultPhone", person.defaultPhone);
        if (!StringUtils2.isEmpty(draft)) {
            intent.putExtra("draft", draft);
        }
        intent.setClass(mActivity, ChatActivity.class);
        // If a ChatActivity is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params != null) {
            String userId = params.optString("userId");
            if (!StringUtils2.isEmpty(userId)) {
                PersonDetail person = PersonCacheDao2.getInstance().getByPersonId(userId);
                // Only persons already in the local cache can be opened. An unknown id fails with
                // the js_bridge_3 message, while a missing params object or an empty userId gives
                // js_bridge_2.
                if (person == null) {
                    response.setSuccess(false);
                    response.setError(ContextUtils.getString2(R.string.js_bridge_3));
                    return;
                }
                openChat(person, null);
            } else {
                response.setSuccess(false);
                response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            }
        } else {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
        }
    }
}
