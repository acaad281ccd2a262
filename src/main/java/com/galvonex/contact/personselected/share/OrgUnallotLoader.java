/*
 * Fetches the organisation's unallotted persons from the server and resolves each one to a cached
 * person. A lazily created shared instance serves the calls. loadUnallotPersons builds the
 * request, sends it through NetClient, then maps each returned entry's personId to a PersonDetail
 * from Cache.
 */
package com.galvonex.contact.personselected.share;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.message.openserver.UnallotPersonsRequest;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetClient;

import java.util.ArrayList;
import java.util.List;

public class OrgUnallotLoader {

    private volatile static OrgUnallotLoader instance;

    /**
     * Double-checked locking on the volatile field: only a caller that still finds it null under
     * the class lock creates the instance.
     */
    public static OrgUnallotLoader getInstance(){
        OrgUnallotLoader local = instance;
        if (local == null){
            synchronized (OrgUnallotLoader.class){
                local = instance;
                if (local == null){
                    instance = new OrgUnallotLoader();
                }
            }
        }
        return instance;
    }

    public List<PersonDetail> loadUnallotPersons(){
        UnallotPersonsRequest request = new UnallotPersonsRequest();
        request.orgId = "unallotPersons";
        OrgPeronsResponse response = new OrgPeronsResponse();
        NetClient.send(request, response);
        List<PersonDetail> unallotPersons = new ArrayList<>();
        // A failed response or a missing list yields an empty list, never null.
        if (response.isOk() && response.unallotPersons != null) {
            unallotPersons = new ArrayList<>();
            for (OrgInfo info : response.unallotPersons) {
                PersonDetail detail = Cache.getPersonByWbUserId(info.personId);
                // Entries whose personId is not in the cache are dropped, so the result can be
                // shorter than the server's list.
                if (detail != null) {
                    unallotPersons.add(detail);
                }
            }
        }
        return unallotPersons;
    }
}
