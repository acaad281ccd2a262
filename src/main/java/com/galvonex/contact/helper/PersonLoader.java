/*
 * Pulls person records from the server, stores them in the local person cache, and then posts a
 * ChatEvent. loadPersonsBatched splits the id list into chunks of 50 inside an RxSchedulers
 * subscription and hands each chunk to fetchAndCachePersons. fetchAndCachePersons picks the
 * request by idType: person ids go through NetClient, and any other idType is sent as wb user ids
 * through NetworkManager. Both paths turn PersonInfo into PersonDetail and insert the results as
 * one batch. Callers obtain the shared loader from getInstance.
 */
package com.galvonex.contact.helper;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.event.ChatEvent;
import com.melvenix.android.util.EventBusProvider;
import com.dornemex.eas.eclite.message.openserver.PersonsByIdsRequest;
import com.dornemex.eas.eclite.message.openserver.PersonsByIdsResponse;
import com.dornemex.eas.eclite.message.openserver.PersonsByWbUserIdRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Person loader helper
 */
public class PersonLoader {
    /**
     * volatile, together with the second null check inside the lock, means every caller gets the
     * same single instance.
     */
    private static volatile PersonLoader instance;

    public static PersonLoader getInstance() {
        if (instance == null) {
            synchronized (PersonLoader.class) {
                if (instance == null) {
                    instance = new PersonLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the server sent back at least one person and that list was inserted.
     * Returns false for a null or empty id list, or for a reply that failed or held no persons.
     */
    private boolean fetchAndCachePersons(List<String> personIds, int idType) {
        if (personIds == null || personIds.isEmpty()) {
            return false;
        }
        if (idType == 0) {
            JSONArray personIdArray = new JSONArray(personIds);
            if (personIdArray.length() > 0) {
                PersonsByIdsRequest personRequest = new PersonsByIdsRequest();
                PersonsByIdsResponse personResponse = new PersonsByIdsResponse();
                personRequest.personIds = personIdArray.toString();
                NetClient.send(personRequest, personResponse);
                if (personResponse.isOk() && personResponse.personInfos != null && !personResponse.personInfos.isEmpty()) {
                    List<PersonDetail> personList = new ArrayList<>();
                    for (PersonInfo person : personResponse.personInfos) {
                        if (person != null) {
                            // Status 1 becomes 3 only when more than one id was requested; a
                            // single-id request keeps status 1. Example: 101 ids are sent in
                            // batches of 50, 50 and 1, so only a person from the last batch can
                            // keep status 1.
                            if (personIds.size() != 1 && person.status == 1) {
                                person.status = 3;
                            }
                            personList.add(person.parserToPerson(null));
                        }
                    }
                    PersonCacheDao2.getInstance().insertBatchSimple(personList, false);
                    return true;
                }
            }
        } else {
            // Here execute returns the Response synchronously, and the persons are read from the
            // "persons" array in its result object.
            Response response = NetworkManager.getInstance().execute(new PersonsByWbUserIdRequest(personIds, null));
            if(response.isSuccess()){
                JSONObject object = (JSONObject)response.getResult();
                JSONArray array = object.optJSONArray("persons");
                if(array != null && array.length() > 0){
                    List<PersonInfo> result = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject obj = array.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped.
                        if (null != obj) {
                            result.add(new PersonInfo(obj));
                        }
                    }
                    List<PersonDetail> personList = new ArrayList<>();
                    for(PersonInfo person : result){
                        if (person != null) {
                            // On this path status 1 always becomes 3, however many ids were sent.
                            if (person.status == 1) {
                                person.status = 3;
                            }
                            personList.add(person.parserToPerson(null));
                        }
                    }
                    PersonCacheDao2.getInstance().insertBatchSimple(personList, false);
                    return true;
                }
            }
        }
        // Reached when the reply failed or held no persons; nothing is written to the cache in
        // that case.
        return false;
    }

    /**
     * Load persons by id list in batches
     */
    public void loadPersons(List<String> personIds) {
        // Shortcut for plain person ids, idType 0.
        loadPersonsBatched(personIds, 0);
    }

    /**
     * Load persons in batches; idType 0 means person ids, otherwise wb user ids
     */
    public void loadPersonsBatched(final List<String> personIds, final int idType) {
        // A null or empty list returns before any subscription, so no ChatEvent is posted.
        if (personIds == null || personIds.isEmpty()) {
            return;
        }

        RxSchedulers.subscribeWithCallback(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Up to 50 ids go out in one request. Example: 120 ids go out as [0,50), [50,100)
                // and [100,120), with the last end clamped to the list size.
                if (personIds.size() <= 50) {
                    fetchAndCachePersons(personIds, idType);
                } else {
                    int startIndex = 0;
                    int endIndex = startIndex + 50;
                    do {
                        if (endIndex > personIds.size()) {
                            endIndex = personIds.size();
                        }
                        // subList is a view backed by personIds, so the caller's list must not be
                        // structurally changed while this runs.
                        List<String> subList = personIds.subList(startIndex, endIndex);
                        // The boolean result is ignored, so a batch that caches nothing does not
                        // stop the later ones.
                        fetchAndCachePersons(subList, idType);
                        startIndex = endIndex;
                        endIndex = startIndex + 50;
                    } while (startIndex < personIds.size());
                }
                // true is emitted after all batches whatever they returned, so a ChatEvent follows
                // every run that completes, even one that cached nothing.
                e.onNext(true);
                e.onComplete();
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (success) {
                    EventBusProvider.postOnMainThread(new ChatEvent());
                }
            }
        });
    }

    private PersonLoader() {
    }
}
