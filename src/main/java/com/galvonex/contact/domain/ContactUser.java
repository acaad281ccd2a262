package com.galvonex.contact.domain;

/**
 * A contact to create as a user: a name and a phone number.
 */
public class ContactUser {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
