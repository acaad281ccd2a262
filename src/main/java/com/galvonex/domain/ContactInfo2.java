/*
 * Holds a contact's details as plain mutable data: lists of name/value ContactItem entries for
 * addresses, emails, names and phones, plus a list of JobInfo entries that each pair a company, a
 * department and a job title item. No method validates or copies anything. Each getter returns
 * whatever was last passed to its setter, and each is null until set. ContactItem is the shared
 * leaf type, so callers read an entry's label from getName and its content from getValue.
 */
package com.galvonex.domain;

import java.util.List;

public class ContactInfo2 {
    /**
     * Each list is kept by reference, so changes a caller makes to a list after setting it also
     * appear through the getter.
     */
    private List<ContactItem> addresses;
    private List<JobInfo> companys;
    private List<ContactItem> emails;
    private List<ContactItem> names;
    private List<ContactItem> phones;

    public List<ContactItem> getAddresses() {
        return this.addresses;
    }

    public List<JobInfo> getCompanys() {
        return this.companys;
    }

    public List<ContactItem> getEmails() {
        return this.emails;
    }

    public List<ContactItem> getNames() {
        return this.names;
    }

    public List<ContactItem> getPhones() {
        return this.phones;
    }

    public void setAddresses(List<ContactItem> addresses) {
        this.addresses = addresses;
    }

    public void setCompanys(List<JobInfo> companys) {
        this.companys = companys;
    }

    public void setEmails(List<ContactItem> emails) {
        this.emails = emails;
    }

    public void setNames(List<ContactItem> names) {
        this.names = names;
    }

    public void setPhones(List<ContactItem> phones) {
        this.phones = phones;
    }

    /**
     * One job entry. Each of its three parts is a full ContactItem carrying its own name as well
     * as its value, and any part left unset stays null.
     */
    public static class JobInfo {
        private ContactItem company;
        private ContactItem department;
        private ContactItem jobtitle;

        public ContactItem getCompany() {
            return this.company;
        }

        public ContactItem getDepartment() {
            return this.department;
        }

        public ContactItem getJobtitle() {
            return this.jobtitle;
        }

        public void setCompany(ContactItem company) {
            this.company = company;
        }

        public void setDepartment(ContactItem department) {
            this.department = department;
        }

        public void setJobtitle(ContactItem jobtitle) {
            this.jobtitle = jobtitle;
        }
    }

    public static class ContactItem {
        private String name;
        private String value;

        /**
         * Takes the name first and the value second. Because this is the only constructor, an item
         * can't be built without passing both, though either may be null.
         */
        public ContactItem(String name, String value) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
