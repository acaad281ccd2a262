/*
 * Loads role data in two steps. First a network request fetches role tag groups for the current
 * user's eid and the given app ids, or searches role types by keyword. Then a NetworkTask flattens
 * each group's bindings, or each type's roles, into one list, and both the list and the groups are
 * sent to the view. Persons are read from PersonCacheDao2 by open id through RxSchedulers. The
 * loading indicator is switched on only by loadRoleTagGroups and switched off on each of its
 * outcomes. attachView must come first.
 */
package com.galvonex.contact.role.presenter;

import android.content.Context;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.RoleBinding;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.domain.RoleTypeInfo;
import com.galvonex.contact.domain.RoleTypeTagGroup;
import com.galvonex.contact.role.requests.GetRoleTagGroupRequest;
import com.galvonex.contact.role.requests.SearchRoleTagForMobileRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RoleTagPresenter implements RoleTagContract.Presenter {
    private Context mContext;
    private RoleTagContract.View2 view;

    public RoleTagPresenter(Context context) {
        mContext = context;
    }

    /**
     * Called only from loadRoleTagGroups' success callback, so it must end the loading indicator
     * on every path.
     */
    private void loadTagGroupMembers(final List<RoleTypeTagGroup> tagGroups) {
        // Null or empty groups end loading and show the empty state without starting a task.
        if (tagGroups == null || tagGroups.isEmpty()) {
            view.showTagGroups(null, null);
            view.showLoading(false);
            view.showEmptyGroups(true);
            return;
        }

        // Null is passed as the task's request; run fills tagList, and onSuccess or onFail then
        // reports to the view.
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            // Held on the callback object so onSuccess can read what run built; it stays null if
            // run never assigns it, which the null check in onSuccess covers.
            List<RoleBinding> tagList = null;

            @Override
            public void run(Object request) throws AbsException {
                tagList = new ArrayList<>();
                for (int i = 0; i < tagGroups.size(); i++) {
                    RoleTypeTagGroup tagGroup = tagGroups.get(i);
                    // Groups with null tags are skipped. Example: groups holding 2, null and 3
                    // bindings yield 5.
                    if (tagGroup.getRoleTags() != null) {
                        tagList.addAll(tagGroup.getRoleTags());
                    }
                }
            }

            @Override
            public void onSuccess(Object request) {
                view.showTagGroups(tagList, tagGroups);
                view.showLoading(false);
                // Groups can exist yet all be empty, in which case they are still passed to the
                // view alongside the empty state.
                if (tagList == null || tagList.isEmpty()) {
                    view.showEmptyGroups(true);
                } else {
                    view.showEmptyGroups(false);
                }
            }

            @Override
            public void onFail(Object request, AbsException e) {
                view.showTagGroups(null, null);
                view.showLoading(false);
                view.showEmptyGroups(true);
            }
        });
    }

    /**
     * Search has no loading indicator. On empty input showSearchResults is not called, so earlier
     * results remain under the empty state.
     */
    private void loadSearchMembers(final List<RoleTypeInfo> roleTypes) {
        if (roleTypes == null || roleTypes.isEmpty()) {
            view.showEmptySearch(true);
            return;
        }

        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            List<RoleInfo> roleList = null;

            @Override
            public void run(Object request) throws AbsException {
                roleList = new ArrayList<>();
                for (int i = 0; i < roleTypes.size(); i++) {
                    RoleTypeInfo roleType = roleTypes.get(i);
                    // Types with null role lists contribute nothing, mirroring the tag-group
                    // flattening.
                    if (roleType.getRoleInfos() != null) {
                        roleList.addAll(roleType.getRoleInfos());
                    }
                }
            }

            @Override
            public void onSuccess(Object request) {
                view.showSearchResults(roleList, roleTypes);
                if (roleList == null || roleList.isEmpty()) {
                    view.showEmptySearch(true);
                } else {
                    view.showEmptySearch(false);
                }
            }

            @Override
            public void onFail(Object request, AbsException e) {
                view.showSearchResults(null, null);
                view.showEmptySearch(true);
            }
        });
    }

    @Override
    public void attachView(RoleTagContract.View2 view) {
        this.view = view;
    }

    @Override
    public void searchRoleTags(String keyword, String appIds) {
        // The keyword is sent as given, with no empty check here.
        SearchRoleTagForMobileRequest request = new SearchRoleTagForMobileRequest(new Response.ResponseCallback<List<RoleTypeInfo>>() {
            @Override
            protected void onSuccess(List<RoleTypeInfo> roleTypeInfos) {
                loadSearchMembers(roleTypeInfos);
            }

            @Override
            protected void onFail(NetworkException exception) {
                // Failure clears the results and shows the empty state before the toast.
                view.showSearchResults(null, null);
                view.showEmptySearch(true);
                ToastUtils.show(mContext, exception.getErrorMessage());
            }
        });
        request.setKeyWord(keyword);
        request.setAppIds(appIds);
        NetworkManager.getInstance().execute(request);
    }

    @Override
    public void loadPersons(final List<String> openIds) {
        // Null or empty ids skip the cache read, so showPersons is not called.
        if (openIds != null && !openIds.isEmpty()) {
            RxSchedulers.subscribeWithCallback(new ObservableOnSubscribe<List<PersonDetail>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PersonDetail>> emitter) throws Exception {
                    emitter.onNext(PersonCacheDao2.getInstance().queryByOids(openIds));
                    emitter.onComplete();
                }
            }, new Consumer<List<PersonDetail>>() {
                @Override
                public void accept(List<PersonDetail> personDetails) throws Exception {
                    view.showPersons(personDetails);
                }
            });
        }
    }

    @Override
    public void loadRoleTagGroups(String appIds) {
        // Shown before the request; each path through the callbacks and loadTagGroupMembers hides
        // it again.
        view.showLoading(true);
        GetRoleTagGroupRequest request = new GetRoleTagGroupRequest(new Response.ResponseCallback<List<RoleTypeTagGroup>>() {
            @Override
            protected void onSuccess(List<RoleTypeTagGroup> roleTypeTagGroups) {
                loadTagGroupMembers(roleTypeTagGroups);
            }

            @Override
            protected void onFail(NetworkException exception) {
                view.showLoading(false);
                view.showEmptyGroups(true);
                ToastUtils.show(mContext, exception.getErrorMessage());
            }
        });
        // The eid comes from the current user via Me.get().
        request.setEid(Me.get().open_eid);
        request.setAppIds(appIds);
        NetworkManager.getInstance().execute(request);
    }
}
