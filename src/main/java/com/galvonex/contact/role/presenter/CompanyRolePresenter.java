/*
 * Presenter for a company-role screen that fetches role tags over the network and loads person
 * details, then pushes each result to the attached CompanyRoleView. Role tags come either by app
 * and group or by a set of role ids. Both requests show the list on success and toast the error
 * message on failure. Persons come either from the in-memory ObjectHolder slot or from
 * PersonCacheDao2 by id, wrapped in an RxSchedulers subscription. attachView must run before any
 * load call, because every callback uses view without a null check.
 */
package com.galvonex.contact.role.presenter;

import android.content.Context;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.role.requests.GetRoleByRoleIdsRequest;
import com.galvonex.domain.CompanyRoleTagInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetCompanyRoleTagRequest;
import com.galvonex.ui.presenter.CompanyRoleContract;
import com.galvonex.ui.view.CompanyRoleView;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class CompanyRolePresenter implements CompanyRoleContract {
    private CompanyRoleView view;
    private Context context;
    /**
     * Receives a copy of the persons taken from ObjectHolder; it is cleared and refilled on each
     * hit, so the view always gets this same list instance.
     */
    private List<PersonDetail> personList = new ArrayList<>();

    public CompanyRolePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadCompanyRoleTags(String eId, String groupId, String appId) {
        GetCompanyRoleTagRequest getRoleTagRequest = new GetCompanyRoleTagRequest(new Response.ResponseCallback<List<CompanyRoleTagInfo>>() {
            @Override
            protected void onSuccess(List<CompanyRoleTagInfo> companyRoleTagInfos) {
                // A null response updates nothing and shows no toast, so the view keeps whatever
                // it showed before.
                if (companyRoleTagInfos != null) {
                    view.showRoles(companyRoleTagInfos);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(context, exception.getErrorMessage());
            }
        });
        getRoleTagRequest.setAppId(appId);
        getRoleTagRequest.setGroupId(groupId);
        NetworkManager.getInstance().execute(getRoleTagRequest);
    }

    @Override
    public void attachView(CompanyRoleView contract) {
        view = contract;
    }

    @Override
    public void loadCachedPersons() {
        // Unchecked cast of whatever ObjectHolder currently holds; a non-List value there throws
        // ClassCastException here.
        List<PersonDetail> list = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
        // On a null or empty value the view is not updated and the holder is left untouched.
        if (list != null && list.size() > 0) {
            personList.clear();
            personList.addAll(list);
            view.showPersons(personList);
            // Cleared only after the persons are shown, so a second call finds nothing and does
            // not show the same list again.
            ObjectHolder.getInstance().clear();
        }
    }

    @Override
    public void loadPersons(final List<String> ids) {
        // Null or empty ids skip the query entirely, so showPersons is not called.
        if (ids != null && !ids.isEmpty()) {
            // The cache query runs inside subscribe and its list reaches the Consumer below; the
            // scheduling is whatever RxSchedulers.subscribeWithCallback sets up.
            RxSchedulers.subscribeWithCallback(new ObservableOnSubscribe<List<PersonDetail>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PersonDetail>> emitter) throws Exception {
                    emitter.onNext(PersonCacheDao2.getInstance().queryByOids(ids));
                    emitter.onComplete();
                }
            }, new Consumer<List<PersonDetail>>() {
                @Override
                public void accept(List<PersonDetail> listObjectResult) throws Exception {
                    view.showPersons(listObjectResult);
                }
            });
        }
    }

    @Override
    public void loadRolesByIds(String roleIds) {
        GetRoleByRoleIdsRequest getRoleTagRequest = new GetRoleByRoleIdsRequest(new Response.ResponseCallback<List<CompanyRoleTagInfo>>() {
            @Override
            protected void onSuccess(List<CompanyRoleTagInfo> companyRoleTagInfos) {
                if (companyRoleTagInfos != null) {
                    view.showRoles(companyRoleTagInfos);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(context, exception.getErrorMessage());
            }
        });
        getRoleTagRequest.setRoleIds(roleIds);
        NetworkManager.getInstance().execute(getRoleTagRequest);
    }
}
