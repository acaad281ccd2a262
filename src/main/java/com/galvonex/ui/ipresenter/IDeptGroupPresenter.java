package com.galvonex.ui.ipresenter;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.iview.IDeptGroupView;

import java.util.List;

/**
 * Creates, loads and deletes a department's group chat.
 */
public interface IDeptGroupPresenter {
    void setView(IDeptGroupView view);

    void loadPersonsByOrg(String orgId, int count);

    void createDeptGroup(String orgId, String name, String managerIds, List<PersonDetail> admins);

    void loadManagers(List<String> managerIds);

    void loadGroupAdmins(String orgId);

    void deleteDeptGroup(String orgId);
}
