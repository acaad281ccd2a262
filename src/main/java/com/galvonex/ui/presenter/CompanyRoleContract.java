package com.galvonex.ui.presenter;

import com.galvonex.ui.view.CompanyRoleView;

import java.util.List;

/**
 * Loads the company role tags and role members for a CompanyRoleView.
 */
public interface CompanyRoleContract {

    void attachView(CompanyRoleView view);

    void loadCompanyRoleTags(String eId, String groupId, String appId);

    void loadCachedPersons();

    void loadPersons(List<String> ids);

    void loadRolesByIds(String roleIds);
}
