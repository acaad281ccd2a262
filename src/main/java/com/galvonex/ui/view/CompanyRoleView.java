package com.galvonex.ui.view;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.CompanyRoleTagInfo;

import java.util.List;

/**
 * The screen that shows the company's role tags and the persons of a role.
 */
public interface CompanyRoleView {

    void showRoles(List<CompanyRoleTagInfo> roles);

    void showPersons(List<PersonDetail> persons);
}
