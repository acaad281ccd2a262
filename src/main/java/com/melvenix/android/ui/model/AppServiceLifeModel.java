/*
 * Reports that an app was opened, and loads one app's detail from the server, saving it into the
 * local PortalModelDao. Results go through dispatch to notifyUpdate. notifyUpdate accepts any
 * WeakRefModel.Callback but calls a method only when that callback implements the interface
 * matching the UpdateType; other callbacks are skipped silently. Of the calls here, only
 * loadAppDetail dispatches, with GET_APP_DETAIL_SUCCESS or GET_APP_DETAIL_FAIL; reportAppOpened
 * reports nothing back.
 */
package com.melvenix.android.ui.model;

import android.os.Message;
import android.text.TextUtils;

import com.melvenix.android.dao.PortalModelDao;
import com.dornemex.eas.eclite.message.openserver.app.AppOpenRequest;
import com.dornemex.eas.eclite.message.openserver.app.AppOpenResponse;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.appcenter.requests.GetAppInfoRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

public class AppServiceLifeModel extends WeakRefModel<WeakRefModel.Callback, AppServiceLifeModel.UpdateType> {

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void notifyUpdate(WeakRefModel.Callback callback, UpdateType updateType, Object... params) {
        switch (updateType) {
            case TO_ADMIN_BY_EXPIRE_APP_SUCCESS:
                // ExpireCallback, unlike AppDetailCallback and ExpiredNoticeCallback, does not
                // extend Callback, so only a class implementing both passes this test.
                if (callback instanceof ExpireCallback) {
                    ((ExpireCallback) callback).onToAdminSuccess();
                }
                break;
            case TO_ADMIN_BY_EXPIRE_APP_FAIL:
                if (callback instanceof ExpireCallback) {
                    ((ExpireCallback) callback).onToAdminFail();
                }
                break;

            case GET_LAST_DAY_BY_EID_APP_SUCCESS:
                if (callback instanceof ExpireCallback) {
                    ((ExpireCallback) callback).onLastDayLoaded((Integer) params[0]);
                }
                break;
            case GET_LAST_DAY_BY_EID_APP_FAIL:
                if (callback instanceof ExpireCallback) {
                    ((ExpireCallback) callback).onLastDayFail();
                }
                break;
            case GET_APP_DETAIL_SUCCESS:
                if (callback instanceof AppDetailCallback) {
                    ((AppDetailCallback) callback).onAppDetailLoaded((PortalModel) params[0]);
                }
                break;
            case GET_APP_DETAIL_FAIL:
                if (callback instanceof AppDetailCallback) {
                    ((AppDetailCallback) callback).onAppDetailFail();
                }
                break;

            case NOTE_APP_EXPIRED_SUCCESS:
                if (callback instanceof ExpiredNoticeCallback) {
                    ((ExpiredNoticeCallback) callback).onNoteExpiredSuccess();
                }
                break;
            case NOTE_APP_EXPIRED_FAIL:
                if (callback instanceof ExpiredNoticeCallback) {
                    ((ExpiredNoticeCallback) callback).onNoteExpiredFail();
                }
                break;
        }
    }

    /**
     * 上报应用打开
     */
    public void reportAppOpened(String appId) {
        // Fire and forget: handle calls isOk and drops the answer, and nothing is dispatched
        // either way. Inside onSuccess the name response means the callback argument, not this
        // local.
        final AppOpenRequest request = new AppOpenRequest();
        final AppOpenResponse response = new AppOpenResponse();
        request.setAppId(appId);
        NetworkExecutor.send(request, response, new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse result) {
                result.isOk();
            }

        });
    }

    /**
     * 加载应用基本数据
     */
    public void loadAppDetail(String appId) {
        // An empty or null appId returns with no request and no dispatch, so a listener waiting
        // for detail gets no answer.
        if (TextUtils.isEmpty(appId)) return;

        GetAppInfoRequest request = new GetAppInfoRequest(appId, new Response.ResponseCallback<PortalModel>() {
            @Override
            protected void onError(NetworkException exception) {
                // A network failure carries no payload.
                dispatch(UpdateType.GET_APP_DETAIL_FAIL);
            }

            @Override
            protected void onSuccess(PortalModel portalModel) {
                handleDetail(portalModel);
            }

            protected void handleDetail(PortalModel portalModel) {
                // A non-null detail is written to the DAO before listeners hear of it. A null one
                // is still dispatched as success, so onAppDetailLoaded must accept null.
                if (portalModel != null) {
                    new PortalModelDao("").updateModel(portalModel);
                }
                dispatch(UpdateType.GET_APP_DETAIL_SUCCESS, portalModel);
            }
        });
        NetworkManager.getInstance().execute(request);
    }

    public enum UpdateType {
        IS_EXPIRE_BY_FEE_APP_SUCCESS,
        IS_EXPIRE_BY_FEE_APP_FAIL,

        TO_ADMIN_BY_EXPIRE_APP_SUCCESS,
        TO_ADMIN_BY_EXPIRE_APP_FAIL,
        GET_LAST_DAY_BY_EID_APP_SUCCESS,
        GET_LAST_DAY_BY_EID_APP_FAIL,

        GET_APP_DETAIL_SUCCESS,
        GET_APP_DETAIL_FAIL,

        NOTE_APP_EXPIRED_SUCCESS,
        NOTE_APP_EXPIRED_FAIL,
    }

    public interface ExpireCallback {
        void onToAdminSuccess();

        void onToAdminFail();

        void onLastDayLoaded(int lastDay);

        void onLastDayFail();
    }

    public interface AppDetailCallback extends Callback {
        void onAppDetailLoaded(PortalModel data);

        void onAppDetailFail();
    }

    public interface ExpiredNoticeCallback extends Callback {
        void onNoteExpiredSuccess();

        void onNoteExpiredFail();
    }

}
