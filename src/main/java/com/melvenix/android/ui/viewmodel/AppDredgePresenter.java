/*
 * Presenter that submits an app's access or enablement request through AppPermissionModel and
 * turns the model's callbacks into view updates and PortalEvents. start() must create and register
 * the model before any request is made, and setView, setAppId and setAppPortalModel supply the
 * state the callbacks read. A request goes out as setOpenAppAuth with a type string; on success
 * the loading dialog closes, the model is asked to open the app for the user, a type 1 event is
 * posted and the view is told. The open-success callback then adds the app for the user only when
 * isAppOwner is set, and that success posts a type 0 event. Failures become toasts.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.event.PortalEvent;
import com.melvenix.android.ui.contract.AppDredgeContract;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

public class AppDredgePresenter implements AppDredgeContract.Presenter, AppPermissionModel.PermissionCallback {
    private AppPermissionModel permissionModel;
    private Activity activity;
    private PortalModel mAppPortalModel;
    /**
     * Sent to the server as 1 or 0 in every setOpenAppAuth call made here.
     */
    private boolean isForced = false;
    private GetOpenAppAuthResp.GetOpenAppAuthRespParams authParams;
    private boolean isPending = false;
    private AppDredgeContract.View2 view;
    private String appId;
    /**
     * Gates addAppForUser after a successful open; set by both direct requests and by
     * submitPermissions when the current user is among the chosen people, and never set back to
     * false in this class.
     */
    private boolean isAppOwner = false;


    public AppDredgePresenter(Activity activity, boolean isForced) {
        this.activity = activity;
        this.isForced = isForced!=false;
    }

    @Override
    public void start() {
        // Creates the model every request method uses, so start() must run first or
        // permissionModel is still null.
        permissionModel = new AppPermissionModel();
        permissionModel.register(this);
    }

    @Override
    public void onAddAppForUserSuccess() {
        // The portal is flagged deleted before being posted as a type 0 event;
        // EnterpriseSortPresenter reacts to type 0 by scheduling a reload on its next resume.
        mAppPortalModel.setDeleted(true);
        PortalEvent portalEvent = new PortalEvent();
        portalEvent.setType(0);
        portalEvent.setPortalModel(mAppPortalModel);
        EventBusProvider.postOnMainThread(portalEvent);
    }

    @Override
    public void onAddAppForUserFail() {
        view.showToast(ContextUtils.getString2(R.string.app_dredge_permission_5));
    }

    @Override
    public void onGetOpenAppAuthFail() {
    }

    @Override
    public void onOpenAppForUserSuccess() {
        // For a non-owner the chain stops here, so the app is opened but not added to that user's
        // list.
        if(isAppOwner){
            permissionModel.addAppForUser(mAppPortalModel, appId);
        }
    }

    @Override
    public void onOpenAppForUserFail() {
        view.showToast(ContextUtils.getString2(R.string.app_dredge_permission_9));
    }


    public void setView(AppDredgeContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onOpenAppAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams data) {
    }

    /**
     * 描述：提交应用的可访问范围；当前用户在所选人员中时记为应用的所有者
     * @param appId  应用id
     * @param appKey 应用唯一key
     */
    public void submitPermissions(String appId, String appKey, List<String> userIds, List<String> orgIds,List<String> roleIds,int portalType) {
        // Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"; a
        // null or empty list gives "".
        StringBuilder sbOrgIds = new StringBuilder();
        if(orgIds!=null&&orgIds.size()>0){
            for (int i = 0; i < orgIds.size(); i++) {
                sbOrgIds.append(orgIds.get(i));
                if(i<orgIds.size()-1){
                    sbOrgIds.append(",");
                }
            }
        }

        StringBuilder sbPerIds = new StringBuilder();
        if(userIds!=null&&userIds.size()>0){
            for (int i = 0; i < userIds.size(); i++) {
                sbPerIds.append(userIds.get(i));
                if(i<userIds.size()-1){
                    sbPerIds.append(",");
                }
                // The owner check runs while joining, so the flag is already set by the time the
                // request's callbacks arrive.
                if(userIds.get(i).equals(Me.get().userId)){
                    this.isAppOwner = true;
                }
            }
        }

        StringBuilder sbRoleIds = new StringBuilder();
        if(roleIds!=null&&roleIds.size()>0){
            for (int i = 0; i <roleIds.size() ; i++) {
                sbRoleIds.append(roleIds.get(i));
                if(i<roleIds.size()-1){
                    sbRoleIds.append(",");
                }
            }
        }
        // Request type "6" carries the three joined id strings; portalType is passed through
        // unchanged.
        permissionModel.setOpenAppAuth("6", appId, appKey,sbOrgIds.toString(),sbPerIds.toString(),sbRoleIds.toString(),isForced?1:0,portalType);
    }


    /**
     * 描述：设置详细的应用的授权信息
     */
    public void setAuthParams(GetOpenAppAuthResp.GetOpenAppAuthRespParams params) {
        this.authParams = params;
    }

    /**
     * 描述：点击开通按钮，以请求类型 "0" 开通该应用
     */
    public void requestDredgeDirect(String appId, String appKey,int portalType) {
        this.view.showLoadingDialog(ContextUtils.getString2(R.string.app_dredge_permission_6));
        // Type "0" sends empty org, person and role strings and marks the current user as owner.
        permissionModel.setOpenAppAuth("0", appId, appKey,"","","",isForced?1:0,portalType);
        isPending = false;
        isAppOwner = true;
    }

    /**
     * 描述：点击开通按钮，以请求类型 "1" 开通该应用
     */
    public void requestDredgeIndirect(String appId, String appKey, int reqType) {
        this.view.showLoadingDialog(ContextUtils.getString2(R.string.app_dredge_permission_6));

        // Same as the direct request but with type "1"; reqType takes the slot that portalType
        // fills in the other calls.
        permissionModel.setOpenAppAuth("1", appId, appKey,"","","",isForced?1:0,reqType);
        isPending = false;
        isAppOwner = true;
    }


    @Override
    public void onSetOpenAppAuthFail(int error) {
        // Error 111 gets the same message either way; whether authParams was set only picks the
        // fallback message and whether the view is told the dredge failed.
        this.view.dismissLoadingDialog();
        if(authParams==null){
            if(error==111){
                this.view.showToast(ContextUtils.getString2(R.string.app_dredge_permission_10));
            }else{
                this.view.showToast(ContextUtils.getString2(R.string.app_dredge_permission_11));
            }
        }else{
            if(error==111){
                this.view.showToast(ContextUtils.getString2(R.string.app_dredge_permission_10));
            }else{
                this.view.showToast(ContextUtils.getString2(R.string.app_dredge_permission_12));
            }
            this.view.onDredgeFailed();
        }
    }

    @Override
    public void onSetOpenAppAuthSuccess(String msg) {
        this.view.dismissLoadingDialog();
        // Reads the app id from mAppPortalModel, so setAppPortalModel must have been called before
        // a request succeeds; the open result comes back through onOpenAppForUserSuccess or
        // onOpenAppForUserFail.
        permissionModel.openAppForUser(activity,mAppPortalModel.getAppId());
        PortalEvent evt = new PortalEvent();
        // Type 1 is one of the two event types that make EnterpriseSortPresenter reload its list.
        evt.setType(1);
        evt.setPortalModel(mAppPortalModel);
        EventBusProvider.postOnMainThread(evt);
        this.view.onDredgeSucceeded();
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppPortalModel(PortalModel mAppPortalModel) {
        this.mAppPortalModel = mAppPortalModel;
    }


}
