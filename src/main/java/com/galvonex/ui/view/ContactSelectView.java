package com.galvonex.ui.view;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * A screen that lists persons to pick from (the members of an external-friend tag) and the
 * persons picked so far.
 */
public interface ContactSelectView {

    /** Replaces the listed persons. */
    void showPersons(List<PersonDetail> persons);

    /** Replaces the picked persons. */
    void showSelectedPersons(List<PersonDetail> persons);

    /** The search text changed: the list narrows to it and its index letters follow. */
    void onSearchChanged(String newKey);

    /**
     * The index letters of the listed persons changed. Screens whose index bar follows their
     * adapter (refreshed in onSearchChanged) need not act on it.
     */
    default void updateIndexLetters(String[] letters) {
    }
}
