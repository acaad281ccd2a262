package com.galvonex.contact;

/**
 * The phone-contact picker as opened by route (cloudhub://mobile/select/data/back): same extras, and
 * the picked people go back to the caller as "select_mobile_contact_result".
 */
public class MobileContactSelectorActivity extends LocalMobileContactActivty {
}
