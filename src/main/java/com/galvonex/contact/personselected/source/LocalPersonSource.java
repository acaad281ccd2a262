/*
 * Returns the external friends from the person cache DAO, ignoring the prefix.
 */
package com.galvonex.contact.personselected.source;

import com.melvenix.android.dao.PersonCacheDao2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.ArrayList;
import java.util.List;

public class LocalPersonSource implements PersonSource{

    @Override
    public List<PersonDetail> load(String prefix) {
        List<PersonDetail> persons = PersonCacheDao2.getInstance().getExtFriends();
        List<PersonDetail> notNull = new ArrayList<>();
        // Never null: a null or empty DAO result becomes a new empty list; otherwise the DAO's own
        // list is returned.
        if (persons != null && persons.size() > 0){
            notNull = persons;
        }
        return notNull;
    }
}
