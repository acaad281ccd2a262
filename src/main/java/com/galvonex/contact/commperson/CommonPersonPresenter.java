/*
 * Loads people for a list screen, keeps them in memory and answers searches and deletions by
 * pushing lists back to the view. loadPersons runs the data source query in a network task, marks
 * members of the given group as not selectable, and shows the result on success. Search filters
 * the loaded list in memory, and an empty key restores the full list.
 */
package com.galvonex.contact.commperson;

import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.event.PersonSelectEvent;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.commperson.persondatas.PersonDataSource;
import com.galvonex.contact.navorg.selectedOrgs.OrgSelectionHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonPersonPresenter implements CommonPersonContract.Presenter {

    private CommonPersonContract.View2 view;
    private PersonDataSource dataSource;
    /**
     * Filled by loadPersons; originalPersons points to this same list, so deletions change both.
     */
    private List<PersonDetail> allPersons;
    private List<PersonDetail> originalPersons;
    private Context mContext;

    private String groupId;

    /**
     * Flags each loaded person found in the group's cached participants as not selectable by
     * clearing isShowInSelectViewBottm; the match uses the list's contains, so PersonDetail
     * equality decides it. Does nothing without a group id, loaded people or participants.
     */
    private void hideCachedPersons(String groupId) {
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        if (allPersons == null || allPersons.isEmpty()) {
            return;
        }
        List<PersonDetail> participants = Cache.loadGroupParticipants(groupId);
        if (participants == null || participants.isEmpty()) {
            return;
        }
        for (int i = 0; i < allPersons.size(); i++) {
            if (participants.contains(allPersons.get(i))) {
                allPersons.get(i).isShowInSelectViewBottm = false;
            }
        }
    }

    @Override
    public void setView(CommonPersonContract.View2 view) {
        this.view = view;
    }
    @Override
    public void setContext(Context context){
        mContext=context;
    }
    @Override
    public void deletePerson(PersonSelectEvent event) {
        if (event == null) {
            return;
        }
        if(event.personDetail==null){
            return;
        }
        PersonDetail detail = event.personDetail;
        // Re-shows the list as a non-search result only if the person was present; org selections
        // tied to the person are removed either way.
        if (allPersons != null && !allPersons.isEmpty() && allPersons.remove(detail)){
            view.showPersons(allPersons, false);
        }

        OrgSelectionHelper.removeDetailOrgs(detail);
    }

    @Override
    public void initDataSource(int listType) {
        dataSource = new PersonDataSource(listType);
    }

    @Override
    public void loadPersons(final Object... params) {
        view.showLoading(true);
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                view.showLoading(false);
                if (allPersons != null) {
                    view.showPersons(allPersons, false);
                }
            }

            @Override
            public void onFail(Object data, AbsException e) {
                view.showLoading(false);
                ToastUtils.showToast(mContext,e.getMessage());
            }

            @Override
            public void run(Object tag) throws AbsException {
                allPersons = dataSource.getProvider().queryPersons(params);
                hideCachedPersons(groupId);
                originalPersons = allPersons;
            }
        });
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void search(String key) {
        if (allPersons == null || allPersons.isEmpty()) {
            view.showPersons(null, true);
            return ;
        }
        if (TextUtils.isEmpty(key)) {
            view.showPersons(originalPersons, false);
            return ;
        }
        List<PersonDetail> result = new ArrayList<PersonDetail>();
        for (int i = 0; i < allPersons.size(); i++) {
            PersonDetail pd = allPersons.get(i);
            String phone = pd.defaultPhone;
            String name = pd.name;
            String pinyin = pd.pinyin;
            if ((!TextUtils.isEmpty(name) && name.contains(key))
                    || (!TextUtils.isEmpty(phone) && phone.contains(key))
                    || (!TextUtils.isEmpty(pinyin) && pinyin.contains(key))) {
                result.add(pd);
            }
        }
        view.showPersons(result, true);
    }

}
