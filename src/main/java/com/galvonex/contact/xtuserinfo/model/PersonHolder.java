package com.galvonex.contact.xtuserinfo.model;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;

/**
 * Pairs a PersonInfo with a PersonDetail for one person. The two are set independently, and
 * nothing checks that they describe the same person.
 */
public class PersonHolder {

    private PersonInfo personInfo;

    private PersonDetail personDetail;

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }
}
