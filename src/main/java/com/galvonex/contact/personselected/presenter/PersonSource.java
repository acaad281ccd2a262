/*
 * Loads persons for a prefix, which implementations may ignore; may return null.
 */
package com.galvonex.contact.personselected.presenter;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonSource {
    List<PersonDetail> load(String prefix);
}
