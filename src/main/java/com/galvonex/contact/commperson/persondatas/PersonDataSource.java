package com.galvonex.contact.commperson.persondatas;

import com.melvenix.android.dao.PersonCacheDao2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.search.contact.model.remote.SearchCooperationPersonRequest;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a person list gets its persons, by list type: type 2 lists the persons handed in
 * (the current selection); type 3 the people of the user's linked spaces, page by page from the
 * server; the other types list the recently contacted external friends.
 */
public class PersonDataSource {

    /** The list of persons picked so far. */
    public static final int TYPE_SELECTED = 2;
    /** The people of the linked (cooperation) spaces. */
    public static final int TYPE_LINK_SPACE = 3;
    private static final int RECENT_LIMIT = 50;

    public interface PersonProvider {
        List<PersonDetail> queryPersons(Object... params);
    }

    private final int listType;

    public PersonDataSource(int listType) {
        this.listType = listType;
    }

    public PersonProvider getProvider() {
        if (listType == TYPE_SELECTED) {
            return new PersonProvider() {
                @SuppressWarnings("unchecked")
                @Override
                public List<PersonDetail> queryPersons(Object... params) {
                    List<PersonDetail> persons = new ArrayList<PersonDetail>();
                    if (params != null && params.length > 0 && params[0] instanceof PersonInitData) {
                        Object object = ((PersonInitData) params[0]).getObject();
                        if (object instanceof List) {
                            persons.addAll((List<PersonDetail>) object);
                        }
                    }
                    return persons;
                }
            };
        }
        if (listType == TYPE_LINK_SPACE) {
            return new PersonProvider() {
                @Override
                public List<PersonDetail> queryPersons(Object... params) {
                    List<PersonDetail> persons = new ArrayList<PersonDetail>();
                    Response<SearchResultList> page;
                    int next = 1;
                    do {
                        SearchCooperationPersonRequest request = new SearchCooperationPersonRequest(null);
                        request.page = next++;
                        page = NetworkManager.getInstance().executeSync(request);
                        if (!page.isSuccess() || page.getResult() == null) {
                            break;
                        }
                        for (SearchInfo info : page.getResult().infoList) {
                            persons.add(info.person);
                        }
                    } while (page.getResult().hasMore);
                    return persons;
                }
            };
        }
        return new PersonProvider() {
            @Override
            public List<PersonDetail> queryPersons(Object... params) {
                return PersonCacheDao2.getInstance().getRecentExtFriends(RECENT_LIMIT);
            }
        };
    }
}
