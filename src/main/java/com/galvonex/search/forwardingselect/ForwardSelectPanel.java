/*
 * Drives the bottom selection bar of a multi-select search screen. The constructor links the strip
 * of chosen people and the confirm button to the list passed in by the caller, and toggleSelect
 * adds people to or removes them from that same list. Group members loaded from the cache are
 * locked: toggleSelect ignores them, and their ids also go to the host activity. After each change
 * the strip, the confirm button's count and the activity's list are refreshed. The host must be a
 * SearchCommonActivity, since both the confirm click and each toggle cast to it.
 */
package com.galvonex.search.forwardingselect;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.SearchParams;

import java.util.ArrayList;
import java.util.List;

public class ForwardSelectPanel {
    private Activity activity;

    private ListView mListView;

    /**
     * The caller's list object is kept as is and also given to SelectedPersonAdapter, so changes
     * made here show through getSelectedPersons.
     */
    private List<PersonDetail> selectedPersons;
    private TextView confirmButton;
    private HorizontalListView selectedListView;
    private SelectedPersonAdapter selectedAdapter;

    private SearchParams searchParam;

    /**
     * 从缓存载入的群成员ID，这些人员不参与选择切换
     */
    private List<String> selectedIds = new ArrayList<>();

    public ForwardSelectPanel(Activity activity, SearchParams searchParam, List<PersonDetail>
            selectedPersons) {
        // Without an activity no views can be looked up, so the panel is left unwired.
        if (activity == null) {
            return;
        }

        this.searchParam = searchParam;

        this.activity = activity;

        if (searchParam.isMultiSelect()) {
            activity.findViewById(R.id.bottom_select_persons).setVisibility(View.VISIBLE);

            mListView = (ListView) activity.findViewById(R.id.search_listview);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView
                    .getLayoutParams();
            // Lifts the result list 50dp off the bottom so the now-visible selection bar doesn't
            // cover its last rows.
            params.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 50.0F));
            mListView.setLayoutParams(params);

            //已选人员
            this.selectedPersons = selectedPersons;
            confirmButton = (TextView) activity.findViewById(R.id.confirm_btn);
            selectedListView = (HorizontalListView) activity.findViewById(R.id.hlv_selected_person);

            selectedAdapter = new SelectedPersonAdapter(activity, this.selectedPersons);
            selectedListView.setAdapter(selectedAdapter);

            selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a person in the strip always deselects them; the bounds check guards
                    // against a position the list no longer holds.
                    if (ForwardSelectPanel.this.selectedPersons != null
                            && position < ForwardSelectPanel.this.selectedPersons.size()) {
                        PersonDetail item = ForwardSelectPanel.this.selectedPersons.get(position);
                        if (item != null) {
                            toggleSelect(item, false);
                        }
                    }
                }
            });

            // When nothing is preselected the button is disabled and shows the empty label;
            // otherwise the count is formatted into ext_113, e.g. three preselected people give 3.
            if (this.selectedPersons != null && this.selectedPersons.size() > 0) {
                confirmButton.setText(String.format(ContextUtils.getString2(R.string.ext_113), this.selectedPersons.size()));
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setText(R.string.ext_212);
                confirmButton.setEnabled(false);
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        ((SearchCommonActivity) activity).confirmSelection(true);
                    }
                }
            });

            // Group members are loaded and locked only when the search targets a group.
            if (!TextUtils.isEmpty(searchParam.getSelectedGroupId())) {
                loadCachedSelection(searchParam.getSelectedGroupId());
            }
        } else {
            activity.findViewById(R.id.bottom_select_persons).setVisibility(View.GONE);
        }
    }

    /**
     * Fills selectedIds from the cached participants of groupId; the activity gets the list even
     * when it stays empty, such as for a group with nothing cached.
     */
    private void loadCachedSelection(String groupId) {
        if (!StringUtils2.isEmpty(groupId)) {
            List<PersonDetail> members = Cache.loadGroupParticipants(groupId);
            if (members != null && members.size() > 0) {
                for (PersonDetail pd : members) {
                    selectedIds.add(pd.id);
                }
            }
        }
        ((SearchCommonActivity) activity).setLockedPersonIds(selectedIds);
    }

    public List<PersonDetail> getSelectedPersons() {
        return this.selectedPersons;
    }

    /**
     * selected true means add and false means remove; a person already in the list with selected
     * true is left where they are, so repeated adds create no duplicates. Locked group members
     * return before anything changes.
     */
    public void toggleSelect(PersonDetail selectedPerson, boolean selected) {
        if (selectedIds != null && selectedIds.size() > 0
                && selectedIds.contains(selectedPerson.id)) {
            return;
        }

        if (selectedPersons != null && selectedPersons.contains(selectedPerson)) {
            if (!selected) {
                int index = selectedPersons.indexOf(selectedPerson);
                selectedPersons.remove(index);
            } // else drop
        } else {
            if (selectedPerson != null && selectedPersons != null) {
                // New people go to the front. The cap applies only in multi-select without
                // unlimited mode: with 9 already chosen, the 10th is refused with a toast, so at
                // most 9 are held.
                if (searchParam == null || !searchParam.isMultiSelect() || selectedPersons == null || selectedPersons
                        .size() < 9 || searchParam.isUnlimitedSelect()) {
                    selectedPersons.add(0, selectedPerson);
                } else {
                    Toast.makeText(activity, R.string.forward_max_count, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
        }

        // The locked and over-limit returns skip this refresh; all other paths reach it, the no-op
        // re-add included.
        selectedAdapter.notifyDataSetChanged();

        if (selectedPersons != null && selectedPersons.size() > 0) {
            confirmButton.setText(String.format(ContextUtils.getString2(R.string.ext_113), selectedPersons.size()));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setText(ContextUtils.getString2(R.string.ext_212));
            confirmButton.setEnabled(false);
        }

        ((SearchCommonActivity) activity).notifyDataSetChanged();
    }
}
