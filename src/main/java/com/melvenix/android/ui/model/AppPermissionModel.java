/*
 * Reads and saves the permission settings of an open app, queries app authority and company role
 * tags, and asks for an app to be opened or added for the user. Two delivery styles sit side by
 * side. The static fetchAppAuthority and loadCompanyRoleTags, and queryOpenAppAuth, answer only
 * the callback passed in. setOpenAppAuth, fetchOpenAppAuth, openAppForUser and addAppForUser call
 * dispatch, which notifyUpdate turns into PermissionCallback methods. A caller that wants a result
 * without a registered PermissionCallback must use a method that takes a callback argument.
 */
package com.melvenix.android.ui.model;

import android.app.Activity;
import android.os.Message;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PortalDao;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.AppAuthorityReq;
import com.dornemex.eas.eclite.message.openserver.AppAuthorityResp;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthReq;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.message.openserver.SetOpenAppAuthReq;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.net.message.mcloud.OpenAppForUserReq;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.domain.CompanyRoleTagInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetCompanyRoleTagByTokenReq;

import java.util.List;

import org.json.JSONObject;

public class AppPermissionModel extends WeakRefModel<AppPermissionModel.PermissionCallback, AppPermissionModel.UpdateType> {
    /**
     * 批量查询应用授权状态
     */
    public static void fetchAppAuthority(Activity activity, List<String> appIds, final ResultCallback<AppAuthorityResp> callback) {
        // appIds goes into the request as given. A null callback is allowed and simply drops the
        // result, and a failure reaches onError2 with no code or text.
        AppAuthorityReq req = new AppAuthorityReq();
        req.setAppIds(appIds);
        NetworkExecutor.send(activity, req, new AppAuthorityResp(), new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse result) {
                if (result.isOk()) {
                    // This cast relies on the reply being of the AppAuthorityResp type handed to
                    // send above.
                    AppAuthorityResp ret = (AppAuthorityResp) result;
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                } else {
                    if (callback != null) {
                        callback.onError2();
                    }
                }
            }
        });
    }

    /**
     * 加载公司角色标签数据
     */
    public static void loadCompanyRoleTags(ResultCallback<List<CompanyRoleTagInfo>> callback) {
        // A network error and a null list both end in onError2, while an empty list still counts
        // as success; on success a null callback is checked before anything else.
        GetCompanyRoleTagByTokenReq req = new GetCompanyRoleTagByTokenReq(new Response.ResponseCallback<List<CompanyRoleTagInfo>>() {
            @Override
            protected void onError(NetworkException exception) {
                if (callback != null) {
                    callback.onError2();
                }
            }

            @Override
            protected void onSuccess(List<CompanyRoleTagInfo> data) {
                if (callback == null) return;
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError2();
                }
            }
        });
        NetworkManager.getInstance().execute(req);
    }

    /**
     * 保存授权信息
     */
    public void setOpenAppAuth(final String openAppId, String eId, String appId, String authUser,
                               String personIds, String roleIds, int hasSuperAdmin, int authScope) {
        // Argument names differ from the request fields: hasSuperAdmin is written with setState
        // and authScope with setFlag, so callers must pass them in this order.
        SetOpenAppAuthReq req = new SetOpenAppAuthReq();
        req.setOpenAppId(openAppId);
        req.setEId(eId);
        req.setAppId(appId);
        req.setAuthUser(authUser);
        req.setPersonIds(personIds);
        req.setRoleIds(roleIds);
        req.setState(hasSuperAdmin);
        req.setFlag(authScope);
        // This reply type decodes nothing from the body, so only the status read through isOk and
        // getErrorCode is used.
        NetworkExecutor.send(req, new BaseJsonResponse() {
                    @Override
                    protected void decodeBody(JSONObject responseObj) throws Exception {

                    }

                }, new TaskCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handle((BaseJsonResponse) response);
                    }

                    public void handle(BaseJsonResponse res) {
                        if (res.isOk()) {
                            // Success dispatches the openAppId the caller passed, not a value from
                            // the reply. The failure code is later cast to Integer in notifyUpdate
                            // and unboxed into an int parameter, so it must stay an integer value.
                            dispatch(UpdateType.SET_OPEN_APP_AUTH_SUCCESS, openAppId);
                        } else {
                            dispatch(UpdateType.SET_OPEN_APP_AUTH_FAIL, res.getErrorCode());
                        }
                    }
                }
        );
    }

    /**
     * 获取授权信息
     */
    public void fetchOpenAppAuth(String openAppId) {
        GetOpenAppAuthReq req = new GetOpenAppAuthReq();
        req.setAppId(openAppId);
        // resp is the object handed to send and is read after success, so the params come from it
        // rather than from the handle argument.
        final GetOpenAppAuthResp resp = new GetOpenAppAuthResp();

        NetworkExecutor.send(req, resp, new TaskCallback() {

            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse result) {
                if (result.isOk()) {
                    dispatch(UpdateType.GET_OPEN_APP_AUTH_SUCCESS, resp.getParams());
                } else {
                    // No payload is dispatched here, and notifyUpdate reads none for this type.
                    dispatch(UpdateType.GET_OPEN_APP_AUTH_FAIL);
                }
            }
        });
    }

    /**
     * 获取授权信息
     */
    public void queryOpenAppAuth(String openAppId, final AuthCallback callback) {
        // Sends the same request as fetchOpenAppAuth but answers only the given callback. With a
        // null callback nothing is reported; success passes resp.getParams(), and failure passes
        // the error code and the error text.
        GetOpenAppAuthReq req = new GetOpenAppAuthReq();
        req.setAppId(openAppId);
        final GetOpenAppAuthResp resp = new GetOpenAppAuthResp();

        NetworkExecutor.send(req, resp, new TaskCallback() {

            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse result) {
                if (callback == null) {
                    return;
                }

                if (result.isOk()) {
                    callback.onAuthLoaded(resp.getParams());
                } else {
                    callback.onFail(result.getErrorCode(), result.getError());
                }
            }
        });
    }

    /**
     * 打开应用
     */
    public void openAppForUser(final Activity activity, String appId) {
        // Neither outcome carries data, so the listener learns only whether the server accepted
        // the request.
        OpenAppForUserReq req = new OpenAppForUserReq();
        req.appId = appId;
        NetworkExecutor.send(activity, req, new EmailSendResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse result) {
                if (result.isOk()) {
                    dispatch(UpdateType.OPEN_APP_FOR_USER_SUCCESS);
                } else {
                    dispatch(UpdateType.OPEN_APP_FOR_USER_FAIL);
                }
            }
        });
    }

    public void addAppForUser(PortalModel portal, String groupId) {
        // The caller's PortalModel is marked deleted before the request goes out, and it stays so
        // whatever the result.
        portal.setDeleted(true);
        // A null groupId passes a null DAO to AccountHelper instead of one bound to a group.
        PortalDao portalDao = groupId != null ? new PortalDao(MelvenixApplication.getContext(), groupId) : null;
        AccountHelper.getInstance().requestAppPermission(MelvenixApplication.getContext(), portal,
                portalDao, new AccountHelper.PortalCallback() {

                    @Override
                    public void onShareSuccess(SendMessageItem smi) {

                    }

                    @Override
                    public void onPermissionResult(boolean success) {
                        if (success) {
                            dispatch(UpdateType.ADD_APP_FOR_USER_SUCCESS);
                        } else {
                            dispatch(UpdateType.ADD_APP_FOR_USER_FAIL);
                        }
                    }

                    // An error here only shows a toast and dispatches nothing, so
                    // PermissionCallback listeners hear nothing from this call.
                    @Override
                    public void onError(String message) {
                        ToastUtils.show(MelvenixApplication.getContext(), message);
                    }
                });
    }


    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void notifyUpdate(PermissionCallback callback, UpdateType updateType, Object... params) {
        // GET_ORG_DETAIL_SUCCESS and GET_ORG_DETAIL_FAIL have no case, so a dispatch of either
        // reaches no callback method.
        switch (updateType) {
            case SET_OPEN_APP_AUTH_SUCCESS:
                callback.onSetOpenAppAuthSuccess((String) params[0]);
                break;
            case SET_OPEN_APP_AUTH_FAIL:
                callback.onSetOpenAppAuthFail((Integer) params[0]);
                break;
            case GET_OPEN_APP_AUTH_SUCCESS:
                callback.onOpenAppAuthLoaded((GetOpenAppAuthResp.GetOpenAppAuthRespParams) params[0]);
                break;
            case GET_OPEN_APP_AUTH_FAIL:
                callback.onGetOpenAppAuthFail();
                break;
            case OPEN_APP_FOR_USER_SUCCESS:
                callback.onOpenAppForUserSuccess();
                break;
            case OPEN_APP_FOR_USER_FAIL:
                callback.onOpenAppForUserFail();
                break;
            case ADD_APP_FOR_USER_SUCCESS:
                callback.onAddAppForUserSuccess();
                break;
            case ADD_APP_FOR_USER_FAIL:
                callback.onAddAppForUserFail();
                break;
        }
    }

    public interface PermissionCallback {
        //保存授权信息
        void onSetOpenAppAuthSuccess(String openAppId);

        void onSetOpenAppAuthFail(int errorCode);

        //获取授权信息
        void onOpenAppAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams params);

        void onGetOpenAppAuthFail();

        //打开应用
        void onOpenAppForUserSuccess();

        void onOpenAppForUserFail();

        void onAddAppForUserSuccess();

        void onAddAppForUserFail();
    }

    public enum UpdateType {
        //保存授权信息
        SET_OPEN_APP_AUTH_SUCCESS,
        SET_OPEN_APP_AUTH_FAIL,
        //获取授权信息
        GET_OPEN_APP_AUTH_SUCCESS,
        GET_OPEN_APP_AUTH_FAIL,
        //打开应用
        OPEN_APP_FOR_USER_SUCCESS,
        OPEN_APP_FOR_USER_FAIL,
        ADD_APP_FOR_USER_SUCCESS,
        ADD_APP_FOR_USER_FAIL,

        GET_ORG_DETAIL_SUCCESS,
        GET_ORG_DETAIL_FAIL,
    }

    /**
     * Used by the static helpers. onError2 carries no detail, so those callers cannot tell a
     * network error from a rejected request.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError2();
    }

    /**
     * status is the reply's error code and error its text, as passed by queryOpenAppAuth.
     */
    public interface AuthCallback {
        void onAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams data);

        void onFail(int status, String error);
    }
}
