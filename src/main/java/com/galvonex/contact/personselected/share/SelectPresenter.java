/*
 * Loads the persons for a selection screen and reports them to a DataCallback as two pages. The
 * caller sets the source factory, callback, keyword, extra persons and recent mode, then calls
 * start, which resets all lists and runs one NetworkTask. Its run step collects the excluded
 * persons, gathers synced persons, loads the current tab from the factory's source, then marks
 * excluded entries. onSuccess passes the selectable persons as the first page and the excluded
 * persons as the second.
 */
package com.galvonex.contact.personselected.share;

import android.app.Activity;
import android.content.Context;

import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.PersonNameUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.source.SourceFactory;
import com.galvonex.contact.personselected.presenter.DataCallback;
import com.galvonex.contact.helper.PersonDetailLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SelectPresenter {

    private Context context;
    private String keyword;
    private List<PersonDetail> allPersons;
    /**
     * Chooses the branch in loadData: "A" or "B"; any other value leaves the result null unless
     * recentMode is on.
     */
    private String tab = "A";
    /**
     * When both hide flags are set, hideExcluded is checked first and falls through to the id list
     * only when excludedPersons is null or empty.
     */
    private boolean hideExcluded = false;
    private boolean hideExcludedIds = false;
    private boolean recentMode = false;
    private ArrayList<String> excludedIds;
    private SourceFactory sourceFactory;
    private List<PersonDetail> aPersons;
    private List<PersonDetail> bPersons;
    private List<PersonDetail> extraPersons;
    private DataCallback dataCallback;
    private List<PersonDetail> selectedPersons;
    private List<PersonDetail> excludedPersons = null;
    private TreeMap<String, List<PersonDetail>> groupedPersons;
    
    public SelectPresenter() {
    }


    /**
     * context must be an Activity, since loadData casts it to show the loading dialog.
     */
    public SelectPresenter(Context context,
                           String personTab,
                           boolean hideLinkPerson,
                           boolean excludeIds,
                           ArrayList<String> excludeList) {
        this.context = context;
        tab = personTab;
        hideExcluded = hideLinkPerson;
        hideExcludedIds = excludeIds;
        excludedIds = excludeList;
    }

    /**
     * groupedPersons is created here with its "*" key, which the append in loadData relies on.
     */
    private void initLists(){
        // Rebuilt on each start, so the first page never carries persons from an earlier load.
        selectedPersons = new ArrayList<PersonDetail>();
        allPersons = new ArrayList<PersonDetail>();
        bPersons = new ArrayList<PersonDetail>();
        aPersons = new ArrayList<PersonDetail>();
        excludedPersons = new ArrayList<PersonDetail>();
        groupedPersons = new TreeMap<String, List<PersonDetail>>();
        groupedPersons.put("*", new ArrayList<PersonDetail>());
    }


    private void loadData(){
        LoadingDialogManager.getInstance().showDialog((Activity) context, "", true, true);
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> result;
            @Override
            public void run(Object o) throws AbsException {
                // The excluded list is replaced here by the group participants Cache returns for
                // keyword, plus any extra persons; it becomes the second page.
                excludedPersons = Cache.loadGroupParticipants(keyword);
                if (extraPersons != null && extraPersons.size() > 0) {
                    if (excludedPersons == null) {
                        excludedPersons = new ArrayList<>();
                    }
                    excludedPersons.addAll(extraPersons);
                }

                allPersons = Cache.loadSyncedPersons();
                if (allPersons != null && allPersons.size() > 0) {
                    groupedPersons.get("*").addAll(allPersons);
                }

                // Recent mode takes the source's list as is, with no de-duplication or tab
                // filtering.
                if (recentMode) {
                    aPersons = sourceFactory.getSource().load(tab);
                    result = aPersons;
                } else if ("A".equals(tab)) {
                    aPersons = sourceFactory.getSource().load(tab);
                    aPersons = PersonDetailLoader.distinctPersons(aPersons);
                    if (aPersons != null) {
                        result = PersonNameUtils.filterByTab(aPersons, tab);
                    }
                } else if ("B".equals(tab)) {
                    bPersons = sourceFactory.getSource().load(tab);
                    bPersons = PersonDetailLoader.distinctPersons(bPersons);
                    // An empty or null B list returns from run with result still null, skipping
                    // filterExcluded; onSuccess then passes null as the first page.
                    if (bPersons == null || bPersons.size() <= 0) {
                        return;
                    }
                    result = PersonNameUtils.filterByTab(bPersons, tab);
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                }

                // filterExcluded also turns an empty list into null.
                result = filterExcluded(result);
            }

            @Override
            public void onSuccess(Object o) {
                // Once the activity is finishing, neither page is delivered.
                if(ActivityUtil.isActivityFinishing(context)){
                    return;
                }

                // selectedPersons accumulates since initLists, so with a non-null result the first
                // page is that list, not result itself.
                if(dataCallback != null && result != null){
                    selectedPersons.addAll(result);
                    dataCallback.onFirstPage(selectedPersons);
                } else if(dataCallback != null){
                    dataCallback.onFirstPage(result);
                }
                if (dataCallback != null) {
                    // The second page follows the first even when it is null.
                    dataCallback.onSecondPage(excludedPersons);
                }
                LoadingDialogManager.getInstance().dismissDialog();
            }

            @Override
            public void onFail(Object o, AbsException e) {
                if(ActivityUtil.isActivityFinishing(context)){
                    return;
                }
                LoadingDialogManager.getInstance().dismissDialog();
            }
        });
    }

    // Copies the list and hides already excluded persons from the bottom selection bar
    private List<PersonDetail> filterExcluded(List<PersonDetail> persons){
        // Example: persons [p1, p2], with hideExcluded on and excludedPersons holding p2, gives a
        // new list [p1, p2] with p2's isShowInSelectViewBottm false. The copy is shallow, so the
        // flag changes on the shared objects. A null or empty input returns null.
        List<PersonDetail> newPersons = null;
        if (persons != null && persons.size() > 0) {
            if (persons.size() > 0) {
                newPersons = new ArrayList<PersonDetail>();
                newPersons.addAll(persons);
                if (this.hideExcluded && this.excludedPersons != null
                        && this.excludedPersons.size() > 0) {
                    for (int i = 0; i < newPersons.size(); i++) {
                        // Matching uses contains, so it depends on PersonDetail equality.
                        if (this.excludedPersons.contains(newPersons.get(i)))
                            newPersons.get(i).isShowInSelectViewBottm = false;
                    }
                } else if (this.hideExcludedIds && this.excludedIds != null
                        && this.excludedIds.size() > 0) {
                    for (int i = 0; i < newPersons.size(); i++) {
                        if (this.excludedIds.contains(newPersons.get(i).id)) {
                            newPersons.get(i).isShowInSelectViewBottm = false;
                        }
                    }
                }
            }
        }

        return newPersons;
    }

    public void setSourceFactory(SourceFactory source){
        this.sourceFactory = source;
    }
    
    public void setDataCallback(DataCallback callback){
        dataCallback = callback;
    }
    
    /**
     * initLists must come first, because loadData appends into selectedPersons and the "*" group
     * that it creates.
     */
    public void start(){
        initLists();
        loadData();
    }

    public void setExtraPersons(List<PersonDetail> temp){
        // Copied into a fresh list, so later changes to temp do not reach it; null gives an empty
        // list, which adds nothing to the excluded persons.
        extraPersons = new ArrayList<>();
        if (temp != null){
            extraPersons.addAll(temp);
        }
    }

    public void setRecentMode(boolean recentMode) {
        this.recentMode = recentMode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
