/*
 * Groups the role picker's view and presenter interfaces: the presenter keeps the loaded and
 * selected roles and reports them through View2, which also toggles loading and empty-state
 * indicators.
 */
package com.galvonex.contact.role.presenter;

import com.galvonex.contact.domain.RoleInfo;

import java.util.List;

public class RoleContract {

    public interface View2 {
        void showRoles(List<RoleInfo> roles);

        void showSelectedRoles(List<RoleInfo> roles);

        void showEmptyState(boolean isEmpty);

        void showLoading(boolean show);
    }

    public interface Presenter {
        void attachView(View2 view);

        void toggleRole(RoleInfo role);

        void loadRolesByGroup(String appId, String groupId);

        /**
         * In RoleSelectPresenter, exclusions take effect only when a later load's response
         * arrives.
         */
        void setExcludedRoles(List<RoleInfo> excludedRoles);

        void addSelectedRoles(List<RoleInfo> roles);

        void setMultiSelect(boolean multiSelect);

        void setAllSelected(boolean selectAll);

        void filterRoles(String keyword);
    }
}
