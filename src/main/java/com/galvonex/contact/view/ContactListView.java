package com.galvonex.contact.view;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * A screen listing address-book contacts, as its data presenter drives it.
 */
public interface ContactListView {

    void showLoading();

    void hideLoading();

    /** The contacts loaded; isFail (or "not full") when the load stopped early. */
    void onPersonsLoaded(List<PersonDetail> persons, boolean isFail);

    void onPersonsSelected(List<PersonDetail> persons);

    void onSearchStateChanged(boolean start);

    void onSearchTextChanged(String text);
}
