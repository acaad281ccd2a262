package com.galvonex.ui.iview;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * The department group screen: the department's people and count, its managers, and the result
 * of creating the group.
 */
public interface IDeptGroupView {
    void showPersons(List<PersonDetail> persons);

    void showTotalCount(int total);

    void showManagers(List<PersonDetail> managers);

    void onGroupCreated(boolean success);
}
