/*
 * Loads up to 100 recent groups from GroupCacheDao and converts them into PersonDetail entries,
 * ignoring the prefix.
 */
package com.galvonex.contact.personselected.source;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.ArrayList;
import java.util.List;

public class RecentGroupSource implements PersonSource {

    private GroupCacheDao dao;

    @Override
    public List<PersonDetail> load(String prefix) {
        dao = new GroupCacheDao(MelvenixApplication.getContext());
        List<Group> list = GroupCacheDao.loadRecentGroups(100);
        return toPersons(list);
    }

    // Wraps each group as a fake person entry so it can be shown in the person list
    private List<PersonDetail> toPersons(List<Group> data) {
        List<PersonDetail> result = new ArrayList<>();
        // A null group list gives an empty result.
        if (data != null) {
            Group group;
            PersonDetail person;
            for (int i = 0; i < data.size(); i++) {
                group = data.get(i);
                person = new PersonDetail();
                // The group id fills the person id, and isFake marks the entry as a group rather
                // than a person.
                person.id = group.groupId;
                person.isFake = true;
                person.isNotShowJob = true;
                person.photoUrl = group.headerUrl;
                person.name = group.groupName;
                // Every entry gets the same localised sort letter, so all converted groups share
                // one sort key.
                person.sortLetter = ContextUtils.getString2(R.string.contact_recent_chat);
                person.status = 3;

                result.add(person);
            }
        }

        return result;
    }
}
