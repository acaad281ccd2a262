package com.galvonex.contact.xtuserinfo.model;

import android.graphics.drawable.BitmapDrawable;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * Mutable view data for one person: a PersonDetail, display name, photo URL, work status, gender
 * code, sort order, an external-person flag and an avatar drawable. Numeric fields start at 0 and
 * the flag at false. Each setter stores its argument unchanged, so name and photo URL are not
 * derived from personDetail and can differ from it.
 */
public class PersonViewModel {

    private PersonDetail personDetail;

    /**
     * Starts at 0, so entries never given an order share the value 0 with an entry set to 0 on
     * purpose.
     */
    private int sortOrder;

    private boolean extPerson;

    private int gender;

    private String workStatus;

    private String name;

    private String photoUrl;

    private BitmapDrawable avatar;

    public void setAvatar(BitmapDrawable avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setExtPerson(boolean extPerson) {
        this.extPerson = extPerson;
    }

    public boolean isExtPerson() {
        return extPerson;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }
}
