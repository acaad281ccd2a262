/*
 * Presenter for the app-center list of enterprise apps: loading, reordering, uninstalling, opening
 * details and requesting or enabling access. It keeps two lists: originalItems, the last order the
 * server confirmed, and sortItems, the list handed to the view. A full load fills both with the
 * same wrappers, a sort success replaces only originalItems, and a sort error or onStart2 copies
 * originalItems back into sortItems. AppCenterModelOld reports list operations, AppPermissionModel
 * reports the open-auth lookup, and an otto subscription to PortalEvent flags a reload for the
 * next onResume. onCreate registers with all three sources and onDestroy unregisters them.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PortalDao;
import com.melvenix.android.event.PortalEvent;
import com.melvenix.android.ui.iview.EnterpriseSortView;
import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;
import com.melvenix.android.ui.model.AppCenterModelOld;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.account.invite.AccountHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：应用中心的企业应用排列和管理的View的Presenter
 */
public class EnterpriseSortPresenter extends EnterpriseSortPresenter2<EnterpriseSortView> implements AppCenterModelOld.AppListCallback,AppPermissionModel.PermissionCallback {

    private AppCenterModelOld appCenterModel;
    private AppPermissionModel permissionModel;
    private List<EnterpriseSortItemWrapper> sortItems = new ArrayList<>();
    /**
     * Server-confirmed order, used to undo unsaved or failed reorders.
     */
    private List<EnterpriseSortItemWrapper> originalItems = new ArrayList<>();
    private PortalDao portalDao;
    private Context mContext;

    private boolean editMode = false;
    private boolean sortChanged = false;
    /**
     * Set by PortalEvents of type 0 or 1 and consumed on the next onResume.
     */
    private boolean needReload = false;
    /**
     * Portal whose open-auth lookup is in flight, held until that lookup succeeds or fails.
     */
    private PortalModel pendingPortal;
    public EnterpriseSortPresenter(Context context) {
        // The context is cast to Activity when opening apps, details or people, so it must be an
        // Activity for those paths.
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        appCenterModel = new AppCenterModelOld();
        appCenterModel.register(this);
        // The view comes from the superclass and must be attached before onCreate, since the
        // loading indicator is shown right after the load starts.
        appCenterModel.loadAllEnterpriseApps();
        view.showLoading(ContextUtils.getString2(R.string.enterprise_sort_2));
        // Bus registration is what lets onAppDredgeEvent receive PortalEvents.
        EventBusProvider.getBus().register(this);

        permissionModel = new AppPermissionModel();
        permissionModel.register(this);
    }



    @Override
    public void onDestroy() {
        appCenterModel.unregister(this);
        EventBusProvider.getBus().unregister(this);

        permissionModel.unregister(this);
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (needReload) {
            // The flag is cleared before reloading, so only the first resume after an event
            // reloads.
            needReload = false;
            appCenterModel.loadAllEnterpriseApps();
            view.showLoading(ContextUtils.getString2(R.string.enterprise_sort_2));
        }

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }



    @Override
    public void onAddAppForUserSuccess() {
    }

    @Override
    public void onAddAppForUserFail() {

    }

    @Override
    public void onGetOpenAppAuthFail() {
        // Clears the pending portal and progress so the next dredge request starts fresh.
        view.showToast(ContextUtils.getString2(R.string.enterprise_sort_1));
        pendingPortal = null;
        view.dismissProgress();
    }

    @Override
    public void onOpenAppForUserSuccess() {

    }

    @Override
    public void onOpenAppForUserFail() {

    }

    @Override
    public void onDeleteStart() {

    }

    @Override
    public void onDeleteEnd() {

    }

    @Override
    public void onAddEmotionResult() {

    }

    @Override
    public void onStart2() {
        // Discards any unsaved reorder by showing the last confirmed order again.
        sortItems.clear();
        sortItems.addAll(originalItems);
        view.setAppList(sortItems);

    }
    @Override
    public void onSortItemMoved(int fromPosition, int toPosition, EnterpriseSortItemWrapper moveData) {
        // Only records that a move happened; neither list is reordered here.
        sortChanged = true;

    }

    @Override
    public void onSortItemUpdated(EnterpriseSortItemWrapper data) {
        // Matches by appId, then copies only reqStatus; sortItems is matched by appId separately,
        // since the displayed order may differ.
        for (int i = 0;i < originalItems.size(); i ++) {
            if (data.getPortalModel().getAppId().equals(originalItems.get(i).getPortalModel().getAppId())) {
                int reqStatus = data.getPortalModel().reqStatus;
                // Removing and reinserting at i keeps the item's place in originalItems while
                // setting its new reqStatus.
                EnterpriseSortItemWrapper item = originalItems.remove(i);
                item.getPortalModel().reqStatus =reqStatus;
                originalItems.add(i, item);
                for (int j = 0; j < sortItems.size(); j ++) {
                    if (item.getPortalModel().getAppId().equals(sortItems.get(j).getPortalModel().getAppId())) {
                        sortItems.remove(j);
                        sortItems.add(j, item);
                        // The row refreshed is at the item's index in sortItems, not its index in
                        // originalItems.
                        view.updateItem(j, item);
                        break;
                    }
                }


                break;
            }
        }
    }

    @Override
    public void onOpenAppAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams data) {
        // The portal saved by onDredgeRequest travels with the auth data, then is cleared.
        view.showDredgeApp(data,pendingPortal);
        pendingPortal = null;
        view.dismissProgress();
    }

    @Override
    public void onSetOpenAppAuthFail(int error) {

    }

    @Override
    public void onSetOpenAppAuthSuccess(String msg) {

    }

    private List<EnterpriseSortItemWrapper> wrapPortalModels(List<PortalModel> models) {
        List<EnterpriseSortItemWrapper> list = new ArrayList<>();
        for (PortalModel model : models) {
            EnterpriseSortItemWrapper item = new EnterpriseSortItemWrapper();
            item.setPortalModel(model);
            // Every wrapper gets view type 1.
            item.setViewType(1);
            list.add(item);
        }
        return list;
    }

    @Override
    public void onAllEnterpriseAppsLoaded(List<PortalModel> data) {
        List<EnterpriseSortItemWrapper> list = wrapPortalModels(data);
        // Both lists get the same wrapper instances, so a reqStatus change made through one is
        // seen through the other.
        originalItems.clear();
        originalItems.addAll(list);
        sortItems.clear();
        sortItems.addAll(list);
        view.dismissLoading();
        view.setAppList(sortItems);
    }

    @Override
    public void onAppsSorted(List<PortalModel> models) {
        // Only the confirmed order changes; sortItems is left as the view already shows it.
        originalItems.clear();
        originalItems.addAll(wrapPortalModels(models));
        view.dismissLoading();

    }

    @Override
    public void onRecommendAppsLoaded(List<PortalModel> data) {

    }

    @Override
    public void onDredgeRequest(EnterpriseSortItemWrapper data) {
        permissionModel.fetchOpenAppAuth(data.getPortalModel().getAppId());
        // Remembered so onOpenAppAuthLoaded can pass it to the view with the fetched auth data.
        pendingPortal = data.getPortalModel();
        view.showProgress(ContextUtils.getString2(R.string.enterprise_sort_3));
    }

    @Override
    public void saveSortOrder(List<EnterpriseSortItemWrapper> data) {
        // A null or empty list is ignored and no loading is shown.
        if (data == null || data.size() == 0) {
            return;
        }
        List<PortalModel> models = new ArrayList<>();
        for (int i = 0; i < data.size(); i ++) {
            models.add(data.get(i).getPortalModel());
        }
        // Only the PortalModels are sent, in the order given.
        appCenterModel.sortApps(models);
        view.showLoading(ContextUtils.getString2(R.string.enterprise_sort_3));
    }

    @Override
    public void setEditMode(boolean value) {
        editMode = value;
    }

    @Override
    public void onItemUninstall(int position, EnterpriseSortItemWrapper data) {
        PortalModel portalModel = data.getPortalModel();
        appCenterModel.removeApp(portalModel.getAppId(), portalModel);
        view.showLoading(ContextUtils.getString2(R.string.enterprise_sort_3));
        PortalEvent evt = new PortalEvent();
        // The type 2 event is posted without waiting for the removal result; onAppDredgeEvent
        // ignores type 2, so it causes no reload here.
        evt.setType(2);
        evt.setPortalModel(portalModel);
        EventBusProvider.postOnMainThread(evt);
    }


    @Override
    public void onItemDelete(final int position, final EnterpriseSortItemWrapper data) {
        // The tapped row's own item; sortItems keeps no drags, so its order can differ.
        final EnterpriseSortItemWrapper sortItem= data;
        final PortalModel portal = sortItem.getPortalModel();
        // Portals without an app id are ignored.
        if (portal == null || !StringUtils2.isNotEmpty(portal.getAppId())) {
            return;
        }
        // reqStatus 2 opens the app directly; otherwise the app type picks the path: type 5 loads
        // the person first, type 3 requests permission at once, and any other type may go to the
        // access-control page instead.
        if (portal.reqStatus == 2) {
            AppLauncher.openPortalModel((Activity) mContext, portal);
        }

        else if (portal.getAppType() == 5) {
            AppLauncher.openPerson((Activity) mContext, portal.getPid(), 2, new AppLauncher.PersonLoadCallback() {
                @Override
                public void onPersonLoaded(PersonDetail person) {
                    // The portal is flagged deleted before permission is requested; whatever the
                    // result, the row at position is refreshed.
                    portal.setDeleted(true);
                    AccountHelper.getInstance().requestAppPermission(mContext, portal, null, new AccountHelper.PortalCallback() {
                        @Override
                        public void onShareSuccess(SendMessageItem item) {

                        }

                        @Override
                        public void onPermissionResult(boolean isSuccess) {
                            view.updateItem(position, sortItem);
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showMessage(mContext, msg);
                        }
                    });
                }
            });
        } else if (portal.getAppType() == 3) {
            portal.setDeleted(true);
            AccountHelper.getInstance().requestAppPermission(mContext, portal, null, new AccountHelper.PortalCallback() {
                @Override
                public void onShareSuccess(SendMessageItem item) {

                }

                @Override
                public void onPermissionResult(boolean isSuccess) {
                    view.updateItem(position, sortItem);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showMessage(mContext, msg);
                }
            });

        } else {
            // An unopened, access-controlled app with an index URL opens that page and skips the
            // permission request.
            if ( !portal.isOpen && portal.accessControl
                    && !TextUtils.isEmpty(portal.accessControlIndexUrl)) {
                LightAppNavigator.openPortalApp(mContext, portal);
                return;
            }
            // Unlike the type 3 and type 5 branches, this request passes portalDao.
            portal.setDeleted(true);
            AccountHelper.getInstance().requestAppPermission(mContext, portal, portalDao, new AccountHelper.PortalCallback() {
                @Override
                public void onShareSuccess(SendMessageItem item) {

                }

                @Override
                public void onPermissionResult(boolean isSuccess) {
                        view.updateItem(position, sortItem);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showMessage(mContext, msg);
                }
            });

        }

    }
    @Override
    public void onItemOpen(int position, EnterpriseSortItemWrapper data) {
        // The tapped row's own item: a drag reorders only the adapter's rows, so neither list
        // matches the displayed order by position.
        PortalModel model = data.getPortalModel();
        // Opens the detail page for the tapped app.
        AppNavigator.openAppDetail((Activity) mContext, model);

    }

    @Override
    public void onAllEnterpriseAppsError(String msg) {
        // On a load error the earlier sortItems is shown again, which is empty if nothing has
        // loaded yet.
        view.dismissLoading();
        view.showToast(msg);
        view.setAppList(sortItems);
    }

    @Override
    public void onRemoveAppError(String msg) {
        view.dismissLoading();
        // Shows a fixed message instead of the server's msg.
        ToastUtils.showMessage(mContext, mContext.getString(R.string.toast_43));
    }

    @Override
    public void onSortAppsError(String msg) {
        // A failed save reverts the displayed order to the last confirmed one.
        sortItems.clear();
        sortItems.addAll(originalItems);
        view.setAppList(sortItems);
        view.dismissLoading();
        view.showToast(msg);
    }

    @Override
    public void onRecommendAppsError(String msg) {

    }

    /**
     * 卸载了应用的回调
     */
    @Override
    public void onAppRemoved(PortalModel model) {
        int removePosition = -1;
        // The app is located in sortItems by appId; if it is absent the method returns before
        // touching originalItems or the view.
        for (int i = 0; i < sortItems.size(); i ++) {
            if (model.getAppId().equals(sortItems.get(i).getPortalModel().getAppId())) {
                removePosition = i;
                break;
            }
        }
        if (removePosition == -1) {
            return;
        }
        EnterpriseSortItemWrapper item = sortItems.remove(removePosition);
        for (int i = 0; i < originalItems.size(); i ++) {
            // The matching wrapper is dropped from originalItems too, so a later revert does not
            // bring the app back.
            if (TextUtils.equals(originalItems.get(i).getPortalModel().getAppId(), item.getPortalModel().getAppId())) {
                originalItems.remove(i);
                break;
            }
        }
        view.removeItem(removePosition, item);
        view.dismissLoading();
    }

    @com.squareup.otto.Subscribe
    public void onAppDredgeEvent(PortalEvent evt) {
        // Types 0 and 1 come from AppDredgePresenter after an add or an open succeeds; any other
        // type, such as the 2 posted on uninstall, is ignored.
        switch (evt.getType()) {
            // Case 0 falls through into case 1, so both types set needReload.
            case 0:
                case 1:
                needReload = true;
                break;
            default:
                break;
        }
    }
}
