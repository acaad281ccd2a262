/*
 * Fetches the enterprise app list, removes one app and saves a new app order through network
 * requests, and reports each outcome by calling dispatch with an UpdateType and one payload.
 * notifyUpdate turns each UpdateType into one AppListCallback method, casting params[0] to the
 * type the matching dispatch call passes: a List of PortalModel for list results, a PortalModel
 * for a removal and a String for errors. Loading runs in two stages. The network response is first
 * checked against the local PortalModelDao inside a NetworkTask, and only that task's outcome is
 * dispatched, so listeners see the list after its reqStatus and delete work is done.
 */
package com.melvenix.android.ui.model;

import android.os.Message;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.net.message.mcloud.RemoveAppReq;
import com.dornemex.emp.net.message.mcloud.SortAppsReq;
import com.galvonex.appcenter.requests.CustAllAppListRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.List;

/**
 * 应用数据
 */
public class AppCenterModelOld extends WeakRefModel<AppCenterModelOld.AppListCallback, AppCenterModelOld.UpdateType> {

    /**
     * Any failure, whether of the request or of the local reconciliation, ends as
     * TYPE_LOAD_ALL_ENTERPRISE_APP_ERROR with a String message; success carries the server list
     * itself.
     */
    public void loadAllEnterpriseApps() {
        CustAllAppListRequest request = new CustAllAppListRequest(new Response.ResponseCallback<List<PortalModel>>() {
            @Override
            protected void onError(NetworkException exception) {
                dispatch(UpdateType.TYPE_LOAD_ALL_ENTERPRISE_APP_ERROR, exception.getErrorMessage());
            }

            @Override
            protected void onSuccess(final List<PortalModel> apps) {
                // The reconciliation runs in the task's run, and dispatch waits for the task's
                // onSuccess, so the list a listener gets already carries the reqStatus marks.
                NetworkTask.execute(null, new NetworkTask.Task<Object>() {
                    // One DAO is built per load and shared by every lookup and delete in the loop
                    // below.
                    PortalModelDao portalDao = new PortalModelDao("");

                    @Override
                    public void run(Object o) throws AbsException {
                        // A null or empty list skips the loop, but the task still succeeds: an
                        // empty list is then dispatched as a success and a null one as an error.
                        if (apps != null && !apps.isEmpty()) {
                            for (PortalModel portal : apps) {
                                // The lookup runs before the openStatus test, for each app,
                                // including ones that are then deleted.
                                PortalModel portalModel = portalDao.findById(portal.getAppId());
                                // Apps found by id in the local PortalModelDao get reqStatus 2 on
                                // the same objects that are later dispatched, so callers see the
                                // mark. One the team has removed (openStatus 1) is no one's: its
                                // copy goes, and it shows Activate.
                                if (portal.openStatus == 1) {
                                    portalDao.deleteModel(portal);
                                } else if (portalModel != null) {
                                    //如果当前应用在本地已存在，则将请求状态设置为 2
                                    portal.reqStatus = 2;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object ret) {
                        if (apps != null) {
                            dispatch(UpdateType.TYPE_LOAD_ALL_ENTERPRISE_APP_SUCCESS, apps);
                        } else {
                            dispatch(UpdateType.TYPE_LOAD_ALL_ENTERPRISE_APP_ERROR, ContextUtils.getString2(R.string.app_center_3));
                        }
                    }

                    @Override
                    public void onError(Object error, AbsException e) {
                        // An AbsException thrown while the DAO work runs lands here, so a load can
                        // fail after the server already replied.
                        dispatch(UpdateType.TYPE_LOAD_ALL_ENTERPRISE_APP_ERROR, e.getMsg());
                    }
                });
            }
        });
        // Only this line sends the request; the method returns at once and the callbacks above
        // fire later.
        NetworkManager.getInstance().execute(request);
    }

    /**
     * On success the caller's own PortalModel is dispatched, not anything read from the reply, so
     * the listener knows which entry to drop; a failure carries an empty String, not the server's
     * error text.
     */
    public void removeApp(String appId, final PortalModel app) {
        RemoveAppReq removeReq = new RemoveAppReq();
        removeReq.appId = appId;
        NetworkExecutor.send(removeReq, new EmailSendResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse res) {
                if (res.isOk()) {
                    dispatch(UpdateType.TYPE_REMOVE_APP_SUCCESS, app);
                } else {
                    dispatch(UpdateType.TYPE_REMOVE_APP_ERROR, "");
                }
            }
        });
    }

    /**
     * 应用排序请求
     *
     * @param apps 应用的集合
     */
    public void sortApps(final List<PortalModel> apps) {
        SortAppsReq sortReq = new SortAppsReq();
        // The order of appIds follows the list, and that order is what is sent: apps [A, B, C]
        // become {A.getAppId(), B.getAppId(), C.getAppId()}. An empty list sends an empty array.
        String[] appIds = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            appIds[i] = apps.get(i).getAppId();
        }
        sortReq.appIds = appIds;
        NetworkExecutor.send(sortReq, new EmailSendResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object response) {
                handle((BaseJsonResponse) response);
            }

            public void handle(BaseJsonResponse res) {
                if (res.isOk()) {
                    // The caller's list instance is echoed back, so the listener gets the order it
                    // asked for without a reload.
                    dispatch(UpdateType.TYPE_SORT_APPS_SUCCESS, apps);
                } else {
                    dispatch(UpdateType.TYPE_SORT_APPS_ERROR, res.getError());
                }
            }
        });
    }

    @Override
    protected void notifyUpdate(AppListCallback callback, UpdateType updateType, Object... params) {
        // A type with no case here reaches no callback method.
        switch (updateType) {
            case TYPE_LOAD_ALL_ENTERPRISE_APP_SUCCESS:
                callback.onAllEnterpriseAppsLoaded((List<PortalModel>) params[0]);
                break;
            case TYPE_LOAD_ALL_ENTERPRISE_APP_ERROR:
                callback.onAllEnterpriseAppsError((String) params[0]);
                break;
            case TYPE_REMOVE_APP_SUCCESS:
                callback.onAppRemoved((PortalModel) params[0]);
                break;
            case TYPE_REMOVE_APP_ERROR:
                callback.onRemoveAppError((String) params[0]);
                break;
            case TYPE_SORT_APPS_SUCCESS:
                callback.onAppsSorted((List<PortalModel>) params[0]);
                break;
            case TYPE_SORT_APPS_ERROR:
                callback.onSortAppsError((String) params[0]);
                break;
            case TYPE_LOAD_RECOMMEND_APP_LIST_SUCCESS:
                callback.onRecommendAppsLoaded((List<PortalModel>) params[0]);
                break;
            case TYPE_LOAD_RECOMMEND_APP_LIST_ERROR:
                callback.onRecommendAppsError((String) params[0]);
                break;
        }
    }

    @Override
    protected void onMessage(Message msg) {
    }

    public interface AppListCallback {
        void onAllEnterpriseAppsLoaded(List<PortalModel> apps);

        void onRecommendAppsLoaded(List<PortalModel> apps);

        void onAllEnterpriseAppsError(String msg);

        void onRecommendAppsError(String msg);

        void onAppRemoved(PortalModel portal);

        void onRemoveAppError(String msg);

        void onAppsSorted(List<PortalModel> apps);

        void onSortAppsError(String msg);
    }

    public enum UpdateType {
        TYPE_LOAD_ALL_ENTERPRISE_APP_SUCCESS,
        TYPE_LOAD_ALL_ENTERPRISE_APP_ERROR,
        TYPE_REMOVE_APP_SUCCESS,
        TYPE_REMOVE_APP_ERROR,
        TYPE_SORT_APPS_SUCCESS,
        TYPE_SORT_APPS_ERROR,
        TYPE_LOAD_RECOMMEND_APP_LIST_SUCCESS,
        TYPE_LOAD_RECOMMEND_APP_LIST_ERROR,
    }
}
