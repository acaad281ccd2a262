package com.galvonex.meeting.common.provider;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/** People as the host knows them (cache first, server when needed), and open tokens. */
public interface PersonDataSource {
    interface PersonCallback {
        void onPerson(PersonDetail person);
    }

    interface TokenCallback {
        void onSuccess(String openToken);
    }

    void fetchPerson(String userId, PersonCallback callback);

    void fetchOpenToken(String openId, TokenCallback callback);

    PersonDetail getPersonDetail(String userId);

    List<PersonDetail> getPersonDetails(List<String> userIds);
}
