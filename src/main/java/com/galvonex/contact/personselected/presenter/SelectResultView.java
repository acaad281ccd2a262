package com.galvonex.contact.personselected.presenter;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection's result side, as the share helper reports back to the picker: the chosen persons
 * and how the screen ends.
 */
public interface SelectResultView {

    void setSendState(boolean startFromSendFile, int actionType);

    void setResultInfo(int resultType, Intent data);

    /**
     * Takes the chosen persons and the external contacts as separate id and person lists.
     */
    void updateSelection(List<String> ids, List<PersonDetail> persons, ArrayList<String> outIds, ArrayList<PersonDetail> outPersons);

    /** Hands the selection back for the group being added to, unchanged. */
    void finishNoChange();

    void setLoading(boolean isLoading);

    void setLoadingFlag(boolean flag);

    /** true: the share is done and the picker closes. */
    void setFinished(boolean isNeedExit);

    /** true: the external persons are in the address book now, go on with the selection. */
    void setDone(boolean isNeedBack);

    void setShareMsgs(List<Object> msgs);

    void setCreateGroup(String create);
}
