package com.galvonex.contact.navorg.selectedOrgs;

import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A department whose people are all selected counts as selected itself. */
@RunWith(RobolectricTestRunner.class)
public class OrgSelectionTest {

    private static OrgInfo person(String id) {
        OrgInfo info = new OrgInfo();
        info.personId = id;
        return info;
    }

    private static PersonDetail selected(String id) {
        PersonDetail detail = new PersonDetail();
        detail.id = id;
        return detail;
    }

    @Test
    public void departmentWithAllItsPeopleSelectedIsSelected() {
        OrgSelectionHelper.clearAll();
        try {
            OrgPeronsResponse dept = new OrgPeronsResponse();
            dept.id = "d1";
            dept.allPersons.add(person("p1"));
            dept.allPersons.add(person("p2"));
            OrgResponseCache.getInstance().cacheResponse("d1", dept);
            List<PersonDetail> chosen = new ArrayList<>();
            chosen.add(selected("p2"));
            chosen.add(selected("p1"));
            SelectedObjectHolder.getInstance().setObject(chosen);

            OrgSelectionHelper.selectIfAllChildrenSelected("d1", true);
            assertTrue(SelectedOrgIds.getInstance().containsId("d1"));
        } finally {
            OrgSelectionHelper.clearAll();
        }
    }
}
