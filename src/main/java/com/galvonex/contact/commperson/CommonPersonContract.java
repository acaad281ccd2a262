/*
 * Couples a person-list screen to its presenter: the presenter gets the view and context, loads,
 * searches or deletes people, and reports back through View2's loading and list callbacks.
 */
package com.galvonex.contact.commperson;

import android.content.Context;

import com.melvenix.android.event.PersonSelectEvent;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface CommonPersonContract {

    public interface Presenter {
        public void setView(CommonPersonContract.View2 view);
        public void setContext(Context context);
        public void deletePerson(PersonSelectEvent personDetail);
        public void initDataSource(int listType);
        /**
         * The arguments go unchanged to the data source provider's query.
         */
        public void loadPersons(Object... params );
        public void setGroupId(String groupId);
        public void search(String key);
    }

    public interface View2 {
        public void showLoading(boolean loading);
        public void showPersons(List<PersonDetail> pds, boolean isSearch);
    }

}
