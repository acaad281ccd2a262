package com.galvonex.contact.xtuserinfo.userinfoprovider;

/**
 * Rows of the contact part of a person's profile.
 */
public class XTUserInfoCommonViewProvider {

    /** A plain contact row, the login account row, or another contact of the person. */
    public enum CommonItemType {
        Default, LoginContact, OtherContact
    }
}
