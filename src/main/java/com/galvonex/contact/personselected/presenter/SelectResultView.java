package com.galvonex.contact.personselected.presenter;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar showing the chosen persons and their count.
 */
public interface SelectResultView {

    void updateCount(boolean b, int count);

    void onActivityResult(int requestCode, Intent data);

    /**
     * Takes the temporary and the committed selection as separate id and person lists.
     */
    void setSelection(List<String> selIds, List<PersonDetail> tmpPersons, ArrayList<String> selectedIds, ArrayList<PersonDetail> selectedPersons);

    void refreshView();

    void setShowAll(boolean b);

    void setShowCount(boolean b);

    void setShowClear(boolean b);

    void setVisible(boolean b);

    void showResults(List<Object> results);

    void setTitleText(String text);
}
