package com.galvonex.ui.view;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/** The sorted person list and its letter index. */
public interface IContactSortView {

    void showPersons(List<PersonDetail> persons);

    void showLetters(String letters);
}
