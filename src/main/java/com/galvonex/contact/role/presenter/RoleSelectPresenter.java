/*
 * Keeps a role selection for a picker. loadRolesByGroup fetches a group's roles for the current
 * user's eid, drops excluded ones and stores the rest in allRoles, which filterRoles and
 * setAllSelected then work on. selectedRoles is separate and may hold roles outside allRoles,
 * seeded through addSelectedRoles. Each selection change is pushed via showSelectedRoles. Call
 * attachView, setExcludedRoles and setMultiSelect before loading, since view is used without null
 * checks and exclusions are applied only when the response arrives.
 */
package com.galvonex.contact.role.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.role.requests.GetRoleByGroupIdForMobileRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：角色选择
 */

public class RoleSelectPresenter implements RoleContract.Presenter {
    private Context mContext;
    private List<RoleInfo> selectedRoles = new ArrayList<>();
    private RoleContract.View2 view;
    private List<RoleInfo> allRoles = new ArrayList<>();
    /**
     * Starts as true; false turns toggleRole into replace-the-selection.
     */
    private boolean multiSelect = true;
    /**
     * Null or empty means nothing is excluded; matching uses RoleInfo.equals through contains.
     */
    private List<RoleInfo> excludedRoles = null;

    public RoleSelectPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(RoleContract.View2 view) {
        this.view = view;
    }

    @Override
    public void toggleRole(RoleInfo role) {
        if (role == null)
            return;
        // Multi-select flips membership; single-select replaces it. Example: selected [A], toggle
        // B in single mode gives [B], and toggling B again still gives [B], so a role cannot be
        // deselected there.
        if (multiSelect) {
            if (selectedRoles == null) {
                selectedRoles = new ArrayList<>();
            }
            if (selectedRoles.contains(role)) {
                selectedRoles.remove(role);
            } else {
                selectedRoles.add(role);
            }
        } else {
            selectedRoles.clear();
            selectedRoles.add(role);
        }
        view.showSelectedRoles(selectedRoles);
    }

    @Override
    public void loadRolesByGroup(String appId, String groupId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(groupId)) {
            return;
        }
        view.showLoading(true);
        GetRoleByGroupIdForMobileRequest request = new GetRoleByGroupIdForMobileRequest(new Response.ResponseCallback<List<RoleInfo>>() {
            @Override
            protected void onSuccess(List<RoleInfo> roleInfos) {
                // A null or empty response leaves allRoles with its previous contents, which are
                // then shown again.
                if (roleInfos != null && !roleInfos.isEmpty()) {
                    allRoles.clear();
                    if (excludedRoles != null && !excludedRoles.isEmpty()) {
                        for (int i = 0; i < roleInfos.size(); i++) {
                            RoleInfo roleInfo = roleInfos.get(i);
                            // Example: response [A, B, C] with excludedRoles [B] leaves allRoles
                            // [A, C].
                            if (!excludedRoles.contains(roleInfo)) {
                                allRoles.add(roleInfo);
                            }
                        }
                    } else {
                        allRoles.addAll(roleInfos);
                    }
                }

                view.showRoles(allRoles);
                view.showLoading(false);
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(mContext, exception.getErrorMessage());
                view.showLoading(false);
            }
        });
        request.setAppId(appId);
        request.setEid(Me.get().open_eid);
        request.setGroupId(groupId);
        NetworkManager.getInstance().execute(request);
    }

    @Override
    public void setExcludedRoles(List<RoleInfo> excludedRoles) {
        this.excludedRoles = excludedRoles;
    }

    @Override
    public void addSelectedRoles(List<RoleInfo> roles) {
        if (roles != null) {
            // Appended as given, without the contains check that setAllSelected uses, so a role
            // passed twice is held twice.
            selectedRoles.addAll(roles);
        }
    }

    @Override
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public void setAllSelected(boolean selectAll) {
        if (allRoles == null || allRoles.isEmpty()) {
            return;
        }
        // Select-all adds only the missing loaded roles; deselect-all removes only loaded roles
        // and keeps outside ones. Example: allRoles [A, B], selected [B, X] becomes [B, X, A] on
        // select-all and [X] on deselect-all.
        if (selectAll) {
            if (selectedRoles != null && !selectedRoles.isEmpty()) {
                for (int i = 0; i < allRoles.size(); i++) {
                    RoleInfo role = allRoles.get(i);
                    if (!selectedRoles.contains(role)) {
                        selectedRoles.add(role);
                    }
                }
            } else {
                // Replaces the list with a new instance rather than filling the old one.
                selectedRoles = new ArrayList<>();
                selectedRoles.addAll(allRoles);
            }
        } else {
            if (selectedRoles != null && !selectedRoles.isEmpty()) {
                List<RoleInfo> mergeRoles = new ArrayList<>();

                for (int i = 0; i < selectedRoles.size(); i++) {
                    RoleInfo roleInfo = selectedRoles.get(i);
                    if (!allRoles.contains(roleInfo)) {
                        mergeRoles.add(roleInfo);
                    }
                }
                selectedRoles.clear();
                if (!mergeRoles.isEmpty()) {
                    selectedRoles.addAll(mergeRoles);
                }
            }
        }
        view.showSelectedRoles(selectedRoles);
    }

    @Override
    public void filterRoles(String keyword) {
        // Nothing loaded yet, so filtering does nothing and the view is not touched.
        if (allRoles.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            view.showRoles(allRoles);
            view.showEmptyState(false);
            return;
        }
        List<RoleInfo> filterRoles = new ArrayList<>();
        for (int i = 0; i < allRoles.size(); i++) {
            RoleInfo role = allRoles.get(i);
            // Case-sensitive substring match on the role name; roles with an empty name never
            // match a non-empty keyword.
            if (!TextUtils.isEmpty(role.getRolename()) && role.getRolename().contains(keyword)) {
                filterRoles.add(role);
            }
        }
        // With no match, showRoles is not called, so the previous list stays behind the empty
        // state.
        if (filterRoles.isEmpty()) {
            view.showEmptyState(true);
        } else {
            view.showEmptyState(false);
            view.showRoles(filterRoles);
        }
    }
}
