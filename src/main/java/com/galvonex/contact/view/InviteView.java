package com.galvonex.contact.view;

import com.melvenix.android.domain.PhonePeople;

import java.util.List;

/**
 * The invite-from-phone-contacts screen, as its presenter drives it.
 */
public interface InviteView {

    void showEmptyView(boolean show);

    /** The contacts to show; filtered is true for a keyword match. */
    void showPhonePeople(List<PhonePeople> people, boolean filtered);

    /** The index letters of the side bar, joined in one string. */
    void setIndexLetters(String letters);

    /** Whether the side bar shows every letter or only those of the matches. */
    void setShowAllIndex(boolean showAll);
}
