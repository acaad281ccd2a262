/*
 * Keeps the user's portal apps in a local PortalModelDao under category_my_zone. syncMyZone pulls
 * the list from the server and saveMyZone rewrites the stored entries. loadApps reads them back in
 * a background task and hands the result straight to the caller's listener, not through dispatch.
 * Each loadApps call cancels the task started by the previous call, tracked by requestId.
 */
package com.melvenix.android.ui.model;

import android.os.Message;

import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AppListCache;
import com.dornemex.eas.eclite.message.openserver.portal.PortalListRequest;
import com.dornemex.eas.eclite.message.openserver.portal.PortalListResponse;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class XtAppChooseModel
        extends WeakRefModel<XtAppChooseModel.AppChooseListener, XtAppChooseModel.UpdateType> {
    private PortalModelDao zoneCache;

    /**
     * Holds the task id that NetworkTask.runInBackground returned for the latest load. It is 0
     * until the first load starts.
     */
    private int requestId;

    public XtAppChooseModel() {
        zoneCache = new PortalModelDao("category_my_zone");
    }

    /**
     * A non-ok response changes nothing. An ok response always rewrites storage, even when the
     * list is null, but the query broadcast is sent only when at least one portal came back.
     */
    public static void syncMyZone() {
        NetworkExecutor.sendAsync(new PortalListRequest(),
                new PortalListResponse(), new JsonCallback<BaseJsonResponse>() {
                    @Override
                    public void onSuccess(BaseJsonResponse data) {
                        handleSyncResult(data);
                    }

                    protected void handleSyncResult(BaseJsonResponse data) {
                        if (!data.isOk()) {
                            return;
                        }
                        PortalListResponse response = (PortalListResponse) data;
                        XtAppChooseModel.saveMyZone(response.portals);
                        if (response.portals != null && response.portals.size() > 0) {
                            AppListCache.sendQueryBroadcast();
                        }
                    }
                });
    }

    /**
     * Static and synchronized on the class, so concurrent saves cannot interleave their delete and
     * insert. Entries that the DAO keeps as system entries survive, and a null list only removes
     * the rest.
     */
    public synchronized static void saveMyZone(List<PortalModel> models) {
        PortalModelDao dao = new PortalModelDao("category_my_zone");
        dao.deleteNonSystem();
        if (models != null) {
            dao.saveAll(models);
        }
    }

    public void loadApps(final AppChooseListener listener) {

        // cancel the previous load before starting a new one
        NetworkTask.getInstance().getTaskManager().cancel(requestId, true);

        // A fresh list is made for each call and cleared before it is filled. A null result from
        // getModels gives the listener an empty list rather than null.
        final List<PortalModel> apps = new ArrayList<>();
        requestId = NetworkTask.runInBackground(null, new NetworkTask
                .TaskCallback<Object>() {
            List<PortalModel> items;

            @Override
            public void run(Object data) throws AbsException {
                // Reads the same category that saveMyZone writes, on the background task.
                items = zoneCache.getModels();
            }

            @Override
            public void onSuccess(Object data) {
                apps.clear();
                if (items != null) apps.addAll(items);
                // A null listener is allowed, and the loaded list is then dropped.
                if (listener != null) {
                    listener.onLoaded(apps);
                }
            }

            @Override
            public void onError(Object data, AbsException e) {
                if (listener != null) {
                    listener.onLoadError();
                }
            }
        });
    }

    public interface AppChooseListener {
        void onLoaded(List<PortalModel> list);

        void onLoadError();
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void notifyUpdate(XtAppChooseModel.AppChooseListener listener,
                                XtAppChooseModel.UpdateType type, Object... args) {

    }

    public enum UpdateType {

    }
}
