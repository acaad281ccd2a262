/*
 * Sends an AuthorityReq and passes either the AuthorityResp authorized flag or the error text
 * straight to the callback given to loadAuthority. Nothing goes through dispatch: notifyUpdate
 * does nothing, and UpdateType has no constants.
 */
package com.melvenix.android.ui.model;

import android.os.Message;

import com.dornemex.eas.eclite.message.openserver.AuthorityReq;
import com.dornemex.eas.eclite.message.openserver.AuthorityResp;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;

public class AuthorityModel extends WeakRefModel<AuthorityModel.AuthorityCallback, AuthorityModel.UpdateType> {
    /**
     * 权限查询回调
     */
    public interface AuthorityCallback {
        void onAuthorityResult(boolean ret);

        void onAuthorityError(String error);
    }

    /**
     * 获取是否有设置权限
     */
    public void loadAuthority(final AuthorityCallback callback) {
        // Each call sends fresh request and response objects, and with a null callback the reply
        // is dropped.
        NetworkExecutor.send(new AuthorityReq(), new AuthorityResp(), new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse res) {
                if (res.isOk()) {
                    AuthorityResp _res = (AuthorityResp) res;
                    if (callback != null) {
                        callback.onAuthorityResult(_res.authorized);
                    }
                } else {
                    if (callback != null) {
                        callback.onAuthorityError(res.getError());
                    }
                }
            }
        });
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void notifyUpdate(AuthorityCallback callback, UpdateType updateType, Object... params) {

    }

    public enum UpdateType {

    }
}
