/*
 * Supplies one person's detail, and can also strip repeated persons from a list. loadPersonDetail
 * looks the id up in the local person cache inside a NetworkTask. On a miss it asks the server
 * with a one-id request and stores the first person returned in the cache. The callback then
 * receives that person or null. distinctPersons is a separate static pass that shares no state
 * with the loader.
 */
package com.galvonex.contact.helper;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.message.conversation.PublicAccountsInfoRequest;
import com.dornemex.eas.eclite.message.conversation.PersonListResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Person detail loader helper
 */
public class PersonDetailLoader {
    public interface PersonDetailCallback {
        /**
         * Receives null when the person is in neither the cache nor a successful server reply, or
         * when the task fails.
         */
        void onLoaded(PersonDetail person);
    }

    /**
     * Load person detail, try db cache first, then network
     */
    public void loadPersonDetail(final String personId, final PersonDetailCallback callback) {
        NetworkTask.runAsync(null, new NetworkTask.TaskCallback<Object>() {
            // Set in run and read by onSuccess.
            PersonDetail personDetail;

            @Override
            public void onSuccess(Object data) {
                callback.onLoaded(personDetail != null ? personDetail : null);
            }

            @Override
            public void onFail(Object data, AbsException e) {
                callback.onLoaded(null);
            }

            @Override
            public void run(Object data) throws AbsException {
                personDetail = PersonCacheDao2.getInstance().getByPersonId(personId);
                if (personDetail == null) {
                    PublicAccountsInfoRequest request = new PublicAccountsInfoRequest();
                    JSONArray personIds = new JSONArray();
                    personIds.put(personId);
                    // The id is sent as a JSON array string holding only this one id, e.g. ["p1"].
                    request.publicIds = personIds.toString();
                    PersonListResponse response = new PersonListResponse();
                    NetClient.send(request, response);
                    if (response.isSuccess()) {
                        personDetail = response.persons.get(0);
                        // Once the fetched detail is cached, the next call for this id is answered
                        // from the database.
                        PersonCacheDao2.getInstance().saveDetail(personDetail);
                    }
                }
            }
        });
    }

    /**
     * The persons with repeats of the same id left out, first occurrence kept; null stays null.
     */
    public static List<PersonDetail> distinctPersons(List<PersonDetail> persons) {
        if (persons == null) {
            return null;
        }
        // Holds the ids already seen; a null id is never added, so every person without an id is
        // kept. Example: [A("1"), B("1"), C(null), null, D(null)] gives [A, C, D].
        Set<String> ids = new HashSet<String>();
        List<PersonDetail> result = new ArrayList<PersonDetail>(persons.size());
        for (PersonDetail person : persons) {
            if (person == null) {
                // Null entries are dropped rather than copied.
                continue;
            }
            if (person.id == null || ids.add(person.id)) {
                result.add(person);
            }
        }
        return result;
    }
}
