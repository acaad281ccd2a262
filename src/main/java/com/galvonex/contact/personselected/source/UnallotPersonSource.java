/*
 * Ignores the prefix and delegates to the shared OrgUnallotLoader, which returns an empty list
 * rather than null when the request fails.
 */
package com.galvonex.contact.personselected.source;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;
import com.galvonex.contact.personselected.share.OrgUnallotLoader;

import java.util.List;

public class UnallotPersonSource implements PersonSource {
    @Override
    public List<PersonDetail> load(String prefix) {
        return OrgUnallotLoader.getInstance().loadUnallotPersons();
    }
}
