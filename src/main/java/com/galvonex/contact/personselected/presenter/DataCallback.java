/*
 * Receives loaded persons in two deliveries, a first page and then a second page.
 */
package com.galvonex.contact.personselected.presenter;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface DataCallback {

    void onFirstPage(List<PersonDetail> persons);

    void onSecondPage(List<PersonDetail> persons);
}
