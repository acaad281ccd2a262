/*
 * Runs a background lookup of the service account behind an app and either hands the result to a
 * caller or routes the user itself, and loads an app's portal model and open-status for a
 * PortalView. requestAppDetail submits a NetworkTask whose run step sends an OpenServerRequest.
 * When the answer has actionType 1 and both personId and eventData are non-empty, run resolves the
 * person from the local cache, else from a PublicAccountInfoRequest, and caches it. onSuccess then
 * reports the results. loadAppInfo and loadCustAppStatus go through NetworkManager and report to
 * the view given by setView, which must be set before their responses arrive.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.PersonDetailResponse;
import com.dornemex.eas.eclite.message.PublicAccountInfoRequest;
import com.dornemex.eas.eclite.message.openserver.OpenServerRequest;
import com.dornemex.eas.eclite.message.openserver.OpenServerResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.xuntong.lightapp.runtime.LightAppHelper;
import com.galvonex.appcenter.requests.GetAppInfoRequest;
import com.galvonex.appcenter.requests.GetCustAppStatusRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

public class AppDetailPresenter implements PortalContract.PortalPresenter {
    private PortalContract.PortalView view;
    /**
     * Holds the task id returned for the latest loadAppDetail call.
     */
    private int requestId;

    public interface AppDetailCallback {

        void onResult(PersonDetail person, OpenServerResponse response);
    }

    /**
     * Returns the id from NetworkTask.request. type is copied into the OpenServerRequest: "1" from
     * AppServicePresenter, "" from loadAppDetail. A null callback makes the task route the user
     * itself.
     */
    public static int requestAppDetail(final Activity activity, final String appId, final String type, final AppDetailCallback callback) {

        // The anonymous callback holds person, response and eventData as fields, because
        // run fills them and onSuccess reads them afterwards.
        int taskId = NetworkTask.request(appId, new NetworkTask.TaskCallback<String>() {
            PersonDetail person = null;
            OpenServerResponse response = new OpenServerResponse();
            String eventData;

            @Override
            public void onSuccess(String data) {
                dispatchResult(data);
            }

            @Override
            public void onFail(String data, AbsException e) {
                logFail(data, e);
            }

            public void logFail(String data, AbsException e) {
                LogUtil.info("AppDetailPresenter", e.getMsg());
            }

            public void dispatchResult(String data) {

                // A caller gets person and response as they stand, so person may be null, for
                // example when actionType is not 1 or the lookup failed.
                if (callback != null) {
                    callback.onResult(person, response);
                } else {
                    if (person == null) {
                        // No person was resolved, so the user only sees a message built from the
                        // string resource.
                        LightAppHelper.showMessage(activity, "10826", activity.getString(R.string.fag_myself_ll_service_left_text), null);
                    } else {
                        // A subscribed person (subscribe 1) goes through unsubscribePerson first,
                        // and then navigation still follows.
                        if (person.subscribe == 1) {
                            AppLauncher.unsubscribePerson(activity, person);
                        }

                        // A person with manager 1 opens the group detail by name and id; any other
                        // opens the customer-service chat carrying eventData.
                        if (person.manager == 1) {
                            AppNavigator.openGroupDetail(activity, person.name, person.id);
                        } else {
                            AppNavigator.openCustomerServiceChat(activity, person, eventData);
                        }
                    }
                }

            }

            public void fetchPersonDetail(String data) throws AbsException {
                OpenServerRequest request = new OpenServerRequest();
                request.appId = appId;
                request.type = type;
                // The response object passed here is the one onSuccess reads later, so its fields
                // set by this call are what the callback receives.
                NetClient.send(request, response);
                // Only actionType 1 resolves a person; any other value leaves person null.
                if (response.actionType == 1) {

                    String personId = response.personId;
                    eventData = response.eventData;
                    // If either personId or eventData is empty, no lookup happens and person stays
                    // null.
                    if (!StringUtils2.isEmpty(personId) && !StringUtils2.isEmpty(eventData)) {
                        person = PersonCacheDao2.getInstance().getByPersonId(personId);
                        if (person == null) {
                            //本地没有则从服务器获取
                            PublicAccountInfoRequest accountInfoRequest = new PublicAccountInfoRequest(personId);
                            PersonDetailResponse accountInfoResponse = new PersonDetailResponse();
                            NetClient.send(accountInfoRequest, accountInfoResponse);
                            // A failed server answer leaves person null, which leads to the
                            // message path when there is no callback.
                            if (accountInfoResponse.isOk()) {
                                person = accountInfoResponse.getPersonDetail();
                            }
                        }
                        // Both cache hits and server results are written back to the cache.
                        if (person != null) {
                            PersonCacheDao2.getInstance().saveDetail(person);
                        }
                    }
                }
            }

            @Override
            public void run(String data) throws AbsException {
                fetchPersonDetail(data);
            }
        });
        return taskId;
    }

    public void loadAppInfo(Activity activity, String eid) {

        // An empty eid sends nothing and leaves the view unchanged.
        if (TextUtils.isEmpty(eid)) {
            return;
        }
        NetworkManager.getInstance().execute(new GetAppInfoRequest(eid, new Response.ResponseCallback<PortalModel>() {
            @Override
            protected void onSuccess(PortalModel data) {
                handleAppInfo(data);
            }

            @Override
            protected void onError(NetworkException error) {
                // On error the view is shown a null portal and nothing is stored.
                showAppInfo(null);
            }

            private void showAppInfo(PortalModel model) {
                view.showPortal(model);
                // Only a non-null model is persisted through PortalModelDao after the view has it.
                if (model != null) {
                    PortalModelDao portalModelDao = new PortalModelDao("");
                    portalModelDao.updateModel(model);
                }
            }

            protected void handleAppInfo(PortalModel data) {

                showAppInfo(data);
            }
        }));
    }

    public void loadCustAppStatus(Activity mActivity, String eid) {
        NetworkManager.getInstance().execute(new GetCustAppStatusRequest(eid, new Response.ResponseCallback<GetCustAppStatusRequest.AppStatus>() {
            @Override
            protected void onSuccess(GetCustAppStatusRequest.AppStatus data) {
                handleStatus(data);

            }

            @Override
            protected void onError(NetworkException error) {
                Context mContext = MelvenixApplication.getContext();
                // On failure the error text is toasted and the status is still reported as open
                // with no auth messages.
                ToastUtils.show(mContext, error.getErrorMessage());
                showStatus(true, null);
            }

            protected void handleStatus(GetCustAppStatusRequest.AppStatus status) {

                showStatus(status.isOpen(), status.getAuthDatas());
            }


            private void showStatus(boolean isOpen, String[] authMessages) {
                view.showPortalStatus(isOpen, authMessages);
            }

        }));


    }

    @Override
    public void start() {

    }

    public void loadAppDetail(final Activity activity, final String appId) {
        // Passing a null callback sends the result to dispatchResult's own navigation, with an
        // empty type.
        requestId = requestAppDetail(activity, appId, "", null);
    }


    public void setView(PortalContract.PortalView view) {
        this.view = view;
    }
}
