/*
 * Drives a department group screen: each public method builds one request from the network SDK, or
 * one person-cache lookup, and reports the result to the view or as a toast. The context and view
 * are shared by every callback, so setView must be called before any result comes back. Loading a
 * group's admins takes two steps: the server returns the admin ids, then loadManagers resolves
 * those ids into person details from the local cache and hands them to the view.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.TipUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.GroupAdminInfo;
import com.galvonex.domain.PersonListResult;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DeptCreateGroupRequest;
import com.galvonex.request.DeptDeleteGroup;
import com.galvonex.request.GetGroupIdRequest;
import com.galvonex.request.GetPersonByOrgId;
import com.galvonex.ui.ipresenter.IDeptGroupPresenter;
import com.galvonex.ui.iview.IDeptGroupView;

import java.util.List;

import org.json.JSONArray;

public class DeptGroupPresenter implements IDeptGroupPresenter {
    /**
     * deleteDeptGroup casts this to an Activity, so the constructor must receive an Activity if
     * deletion is used.
     */
    private Context context;
    private IDeptGroupView view;

    public DeptGroupPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(IDeptGroupView view) {
        this.view = view;
    }

    @Override
    public void loadPersonsByOrg(String id, int count) {
        // Nothing reaches the view when the result or its person list is null; the list and the
        // total are passed in two separate calls.
        GetPersonByOrgId request = new GetPersonByOrgId(new Response.ResponseCallback<PersonListResult>() {
            @Override
            protected void onSuccess(PersonListResult data) {
                if (null != data && null != data.getPersonsList()) {
                    view.showPersons(data.getPersonsList());
                    view.showTotalCount(data.getTotal());
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(context, error.getErrorMessage());
            }
        });
        // The org id and count must be set before enqueue hands the request to the NetworkManager.
        request.setOrgId(id);
        request.setCount(count);
        NetworkManager.getInstance().enqueue(request);
    }


    @Override
    public void createDeptGroup(String id, String name, String managerIds, List<PersonDetail> admins) {
        // With no admins no request is built, so the view gets no callback either.
        if (admins == null || admins.isEmpty()) {
            return;
        }

        DeptCreateGroupRequest request = new DeptCreateGroupRequest(new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                TipUtils.showTip(context, "", context.getString(R.string.deptgroup_create_success));
                view.onGroupCreated(false);
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(context, error.getErrorMessage());
            }
        });
        request.setOrgId(id);
        request.setOrgName(name);
        // Every admin id goes into the JSON array in list order. Each non-empty oid overwrites the
        // request's oid, so the last one wins: admins with oids "a", "" and "b" send oid "b".
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < admins.size(); i++) {
            jsonArray.put(admins.get(i).id);
            if (!StringUtils2.isEmpty(admins.get(i).oid)) {
                request.setoId(admins.get(i).oid);
            }
        }
        request.setAdminPersonIds(jsonArray);
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void loadManagers(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // run stores the cache lookup in the managers field and onComplete reads it back; a null
        // lookup or a failure leaves the view unchanged.
        NetworkTask.start(null, new NetworkTask.TaskCallback<Object>() {
            private List<PersonDetail> managers;

            @Override
            public void run(Object o) throws AbsException {
                managers = PersonCacheDao2.getInstance().queryByIdsWithActive(list, false);
            }

            @Override
            public void onComplete(Object o) {
                if (managers != null) {
                    view.showManagers(managers);
                }
            }

            @Override
            public void onFail(Object o, AbsException e) {

            }
        });
    }

    @Override
    public void loadGroupAdmins(String id) {
        GetGroupIdRequest request = new GetGroupIdRequest(new Response.ResponseCallback<GroupAdminInfo>() {
            @Override
            protected void onSuccess(GroupAdminInfo groupAdminInfo) {
                // An empty admin id list stops here, since loadManagers would return on it anyway.
                if (groupAdminInfo == null || groupAdminInfo.getAdminIds() == null || groupAdminInfo.getAdminIds().isEmpty()) {
                    return;
                }
                // Chains into the cache lookup, which passes the resolved persons to
                // view.showManagers.
                loadManagers(groupAdminInfo.getAdminIds());
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(context, error.getErrorMessage());
            }
        });
        request.setOrgId(id);
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void deleteDeptGroup(String id) {
        DeptDeleteGroup request = new DeptDeleteGroup(new Response.ResponseCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                ToastUtils.showToast(context, context.getString(R.string.deptgroup_delete_success));
                // The empty intent only carries RESULT_OK back to the calling screen. The casts
                // require the presenter's context to be an Activity.
                Intent intent = new Intent();
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(context, error.getErrorMessage());
            }
        });
        request.setOrgId(id);
        NetworkManager.getInstance().enqueue(request);
    }

}
