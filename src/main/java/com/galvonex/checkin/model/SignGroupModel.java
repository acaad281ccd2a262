/*
 * Wraps five check-in group requests and routes each outcome to one GroupListener method. The
 * requests update a group, send department and user ids for a group, save a group setup, list
 * groups by page and load a setup. Each public method builds a request with an anonymous callback,
 * sets its parameters and enqueues it on the shared NetworkManager, so results arrive
 * asynchronously. The listener is fixed at construction, and every callback checks it for null
 * before use. updateGroup's results pass through dispatchResult, which picks the listener method
 * from the action code.
 */
package com.galvonex.checkin.model;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.galvonex.checkin.domain.CheckinGroupUser;
import com.galvonex.checkin.domain.SignDepartmentInfo;
import com.galvonex.checkin.domain.SignGroupInfo;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.checkin.request.AddCheckinGroupRequest;
import com.galvonex.checkin.request.CheckinGroupListRequeset;
import com.galvonex.checkin.request.CheckinPointSetupRequest;
import com.galvonex.checkin.request.SaveCheckinGroupRequest;
import com.galvonex.checkin.request.SignGroupRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignGroupModel {

    private GroupListener listener;

    public interface GroupListener{
        void onGroupChanged(boolean success, SignGroupInfo info);
        void onGroupAdded(boolean success, @Nullable List<String> themes, @Nullable List<String> themesUsersIds);
        void onGroupListLoaded(boolean success, List<SignGroupInfo> list);
        void onGroupIdSaved(boolean success, String id);
        void onGroupReplaced(boolean success, SignGroupInfo info);
        void onGroupSetupLoaded(boolean success, SignGroupSetupInfo setup);
    }

    public SignGroupModel(GroupListener listener){
        this.listener = listener;
    }

    // Actions 0 and 1 report the changed group, action 2 reports the replaced one
    private void dispatchResult(int action, boolean success, SignGroupInfo newInfo, SignGroupInfo sentInfo) {
        // Any other action value produces no callback. A failed change reaches onGroupChanged with
        // null info. onGroupReplaced always gets sentInfo, the group the caller sent, and never
        // the server's reply. For example, action 2 failing calls onGroupReplaced(false, info).
        if (action == 0 || 1 == action) {
            if (listener != null) {
                listener.onGroupChanged(success, success ? newInfo : null);
            }
        } else if (2 == action) {
            if (listener != null) {
                listener.onGroupReplaced(success, sentInfo);
            }
        }
    }

    /**
     * Collects departmentId from each entry in order, keeping any duplicates. A null list gives an
     * empty list, so the request always receives a list.
     */
    private List<String> toDeptIds(List<SignDepartmentInfo> deptList){
        List<String> deptIds = new ArrayList<>();
        if(deptList==null){
            return deptIds;
        }
        for(SignDepartmentInfo info: deptList){
            deptIds.add(info.departmentId);
        }
        return deptIds;
    }

    /**
     * Collects getId from each user in order, keeping any duplicates. A null list yields an empty
     * list.
     */
    private List<String> toUserIds(List<CheckinGroupUser> userList){
        List<String> userIds = new ArrayList<>();
        if(userList==null){
            return userIds;
        }
        for(CheckinGroupUser user: userList){
            userIds.add(user.getId());
        }
        return userIds;
    }

    /**
     * action is sent to the server and also decides, through dispatchResult, which listener method
     * reports the outcome. info is captured so that a replace can report the group that was sent.
     */
    public void updateGroup(int action, SignGroupInfo info){
        SignGroupRequest request = new SignGroupRequest(new Response.ResponseCallback(){

            @Override
            protected void onSuccess(Object result) {
                handleGroupUpdate((SignGroupInfo)result);
            }

            @Override
            protected void onFail(NetworkException e) {
                dispatchResult(action, false, null, info);
            }

            protected void handleGroupUpdate(SignGroupInfo signGroupInfo) {
                dispatchResult(action, true, signGroupInfo, info);
            }
        });
        request.setParams(action, info);
        NetworkManager.getInstance().enqueue(request);
    }

    public void addGroup(SignGroupInfo info){
        AddCheckinGroupRequest request = new AddCheckinGroupRequest(new Response.ResponseCallback() {

            @Override
            protected void onFail(NetworkException e) {
                if(listener != null){
                    listener.onGroupAdded(false, null, null);
                }
            }

            protected void handleAddResponse(AddCheckinGroupRequest.Result result) {
                // The listener receives the id lists from the server's Result, not the ones built
                // from info below.
                List<String> deptIds = result.getDeptIds();
                List<String> userIds = result.getUserIds();
                if(listener != null){
                    listener.onGroupAdded(true, deptIds, userIds);
                }
            }

            @Override
            protected void onSuccess(Object success) {
                handleAddResponse((AddCheckinGroupRequest.Result) success);
            }
        });

        // Null department or user lists in info become empty lists in the request.
        request.setDeptIds(toDeptIds(info.getSignDeptList()));
        request.setUserIds(toUserIds(info.getUsers()));
        request.setAttSetGroupId(info.getGroupId());
        NetworkManager.getInstance().enqueue(request);
    }

    public void saveGroupSetup(SignGroupSetupInfo info){
        // The callback is typed to String, so onSuccess receives the saved id directly with no
        // cast.
        SaveCheckinGroupRequest request = new SaveCheckinGroupRequest(new Response.ResponseCallback<String>() {
            @Override
            protected void onFail(NetworkException e) {
                if(listener != null){
                    listener.onGroupIdSaved(false, null);
                }
            }

            @Override
            protected void onSuccess(String success) {
                if(listener != null){
                    listener.onGroupIdSaved(true, success);
                }
            }
        });
        request.setParams(info);
        NetworkManager.getInstance().enqueue(request);
    }

    public void fetchGroupList(int pageNo, int pageSize){
        CheckinGroupListRequeset request = new CheckinGroupListRequeset(new Response.ResponseCallback<List<SignGroupInfo>>() {
            @Override
            protected void onFail(NetworkException e) {
                if(listener != null){
                    listener.onGroupListLoaded(false, null);
                }
            }

            @Override
            protected void onSuccess(List<SignGroupInfo> signGroupInfos) {
                if(listener != null){
                    listener.onGroupListLoaded(true, signGroupInfos);
                }
            }
        });
        // Page values pass through unchanged, with no range check here.
        request.setParams(pageNo, pageSize);
        NetworkManager.getInstance().enqueue(request);
    }

    public void fetchPointSetup() {
        CheckinPointSetupRequest request = new CheckinPointSetupRequest(new Response.ResponseCallback(){

            @Override
            protected void onSuccess(Object success) {
                JSONObject json = (JSONObject)success;
                handleSetupResponse(json);
            }

            @Override
            protected void onFail(NetworkException e) {
                if(listener != null){
                    listener.onGroupSetupLoaded(false, null);
                }
            }

            protected void handleSetupResponse(JSONObject json) {
                try {
                    // When "success" is false the listener is told (false, null), as it is
                    // for a network error or an exception.
                    boolean success = json != null && json.optBoolean("success");
                    if (success) {
                        if (listener != null) {
                            Gson gson = new Gson();
                            // "data" is parsed with Gson into SignGroupSetupInfo only when a
                            // listener exists. A missing "data" object throws here, and the catch
                            // reports (false, null).
                            SignGroupSetupInfo setup = gson.fromJson(json.optJSONObject("data").toString(), SignGroupSetupInfo.class);
                            listener.onGroupSetupLoaded(true, setup);
                        }
                    } else if (listener != null) {
                        listener.onGroupSetupLoaded(false, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onGroupSetupLoaded(false, null);
                    }
                }
            }
        });
        // This request takes no parameters, so it is enqueued as built.
        NetworkManager.getInstance().enqueue(request);
    }
}
