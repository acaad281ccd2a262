package com.galvonex.utils;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * A person's details by id, for callers that want them with the id they asked for: the local
 * person cache first, then the server (the contact module's loader does the work); the callback
 * hears null when neither has the person.
 */
public final class PersonDetailLoader {

    public interface PersonDetailCallback {
        void onPersonDetail(String personId, PersonDetail person);
    }

    private PersonDetailLoader() {
    }

    public static void loadPersonDetail(final String personId, final PersonDetailCallback callback) {
        new com.galvonex.contact.helper.PersonDetailLoader().loadPersonDetail(personId,
                new com.galvonex.contact.helper.PersonDetailLoader.PersonDetailCallback() {
                    @Override
                    public void onLoaded(PersonDetail person) {
                        if (callback != null) {
                            callback.onPersonDetail(personId, person);
                        }
                    }
                });
    }

    /** The persons with repeats of the same id left out, first occurrence kept. */
    public static List<PersonDetail> distinctPersons(List<PersonDetail> persons) {
        return com.galvonex.contact.helper.PersonDetailLoader.distinctPersons(persons);
    }
}
