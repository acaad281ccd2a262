/*
 * Groups the role-tag screen's view and presenter interfaces: the presenter loads tag groups and
 * search results, then hands the view both the flattened items and their source groups, plus
 * person details and loading or empty-state flags.
 */
package com.galvonex.contact.role.presenter;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.RoleBinding;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.domain.RoleTypeInfo;
import com.galvonex.contact.domain.RoleTypeTagGroup;

import java.util.List;

public class RoleTagContract {

    public interface View2 {
        /**
         * Tags is every group's bindings flattened into one list; both arguments are null when
         * loading fails or finds no groups.
         */
        void showTagGroups(List<RoleBinding> tags, List<RoleTypeTagGroup> groups);

        /**
         * Roles is every role type's roles flattened; both are null on a failed search.
         */
        void showSearchResults(List<RoleInfo> roles, List<RoleTypeInfo> roleTypes);

        void showPersons(List<PersonDetail> persons);

        void showEmptySearch(boolean isEmpty);

        void showEmptyGroups(boolean isEmpty);

        void showLoading(boolean show);
    }

    public interface Presenter {
        void attachView(View2 view);

        void loadRoleTagGroups(String appIds);

        void searchRoleTags(String keyword, String appIds);

        void loadPersons(List<String> openIds);
    }
}
