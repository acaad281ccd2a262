package com.galvonex.ui.contract;

import com.galvonex.ui.view.IContactSortView;

import java.util.List;

/** Loads an org's persons sorted by letter (chosen ones first) and filters them for the view. */
public interface IContactSortPresenter {

    void attachView(IContactSortView view);

    void setSelectedIds(List<String> selectedIds);

    void setExcludeSelected(boolean exclude);

    void loadOrg(String orgId);

    void filter(String search);
}
