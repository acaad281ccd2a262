/*
 * Lists the leaders set for one person, whose id comes from the INTENT_PERSONID extra, and lets
 * the user add or remove them through server requests. onCreate builds the adapter over
 * leaderList, wires the list, footer and hint layouts, then loads the leaders once. A tap on the
 * footer opens a contact picker, whose selection comes back through the ObjectHolder singleton
 * rather than the result Intent. Adds and removals are sent to the server, and only a successful
 * response changes leaderList and selectedPersons locally. The hasDefaultLeaders and
 * hasAssignedLeaders flags decide which of the no-default and no-assigned hints are visible.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.domain.PersonItem;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.LeaderListAdapter;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.AddLeaderRequest;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.LeaderListRequest;
import com.dornemex.eas.eclite.message.openserver.LeaderListResponse;
import com.dornemex.eas.eclite.message.openserver.RemoveLeaderRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置家长
 */
public class EstablishLeaderActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Request code for the contact picker; it is the only code onActivityResult handles.
     */
    public final int REQUEST_CODE_ADD = 1;
    /**
     * Used as the request code when a leader's profile is opened; onActivityResult has no case for
     * it, so returning from the profile changes nothing here.
     */
    public final int RESULT_CODE_ADD = 2;

    LeaderListAdapter adapter;
    List<PersonItem> leaderList;
    /**
     * Persons added through the picker during this screen's life, trimmed again in removeLeader;
     * the picker's own list arrives separately through ObjectHolder.
     */
    List<PersonDetail> selectedPersons;

    // footer里的添加家长按钮
    LinearLayout addLeaderButton ;
    /**
     * Inflated without a parent and added below the list only after the load responds, so the add
     * button and the no-assigned hint inside it appear from then on.
     */
    LinearLayout footerView;
    // 没有家长时候的提示
    LinearLayout noLeaderLayout;

    // 有默认家长，但是没有指定家长
    LinearLayout noAssignLayout;
    // 没有默认家长，但是指定家长
    LinearLayout noDefaultLayout;
    /**
     * Both are rebuilt from leaderList after a removal; after an add, only hasDefaultLeaders is
     * read, to set the no-default hint.
     */
    private boolean hasAssignedLeaders = false;
    private boolean hasDefaultLeaders = false;

    ListView listView;
    private String personId;
    /**
     * Holds the mode the next title-bar tap switches to, not the current mode: it starts true, so
     * the first tap enables editing and setEditState then stores false.
     */
    private boolean isEditable = true;// 编辑状态

    /**
     * Must run before initViews, which sets this adapter on the ListView; personId is null when
     * the extra is missing and goes into every request as is.
     */
    private void initData() {
        leaderList = new ArrayList<PersonItem>();
        selectedPersons = new ArrayList<PersonDetail>();
        personId = getIntent().getStringExtra("INTENT_PERSONID");
        adapter = new LeaderListAdapter(leaderList, this);
        adapter.setPersonId(personId);
    }

    /**
     * Runs once from onCreate. Only a successful response with a non-empty list fills leaderList
     * and sets the hints from the server's hasDefaultLeaders and hasAssignedLeaders; an empty or
     * null list shows the no-leader hint, and a failed response changes no hint.
     */
    private void loadLeaders() {

        LeaderListRequest request = new LeaderListRequest();
        request.personId = personId;

        NetworkExecutor.execute(request, new LeaderListResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseJsonResponse) result);
            }

            public void handleResponse(BaseJsonResponse result) {
                if (result.isSuccess()) {
                    LeaderListResponse res = (LeaderListResponse) result;
                    List<PersonItem> list = res.leaders;
                    if (null != list && list.size() > 0) {
                        leaderList.addAll(list);
                        // noLeaderLayout is hidden when leaders exist.
                        noLeaderLayout.setVisibility(View.GONE);
                        if (!res.hasDefaultLeaders) {
                            hasAssignedLeaders = false;
                            noDefaultLayout.setVisibility(View.VISIBLE);
                        } else {
                            hasDefaultLeaders = true;
                            noDefaultLayout.setVisibility(View.GONE);
                        }

                        if (res.hasAssignedLeaders) {
                            hasAssignedLeaders = true;
                            noAssignLayout.setVisibility(View.GONE);
                        } else {
                            hasAssignedLeaders = false;
                            noAssignLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noLeaderLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The footer is added after every response, success or failure, and the adapter is
                // then refreshed.
                listView.addFooterView(footerView);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) findViewById(R.id.lv_leader);
        listView.setAdapter(adapter);

        // 添加footer
        footerView = (LinearLayout) inflater
                .inflate(R.layout.establist_listview_footer, null);
        addLeaderButton = (LinearLayout) footerView.findViewById(R.id.ll_footer_addLeader);
        addLeaderButton.setOnClickListener(this);

        // noAssignLayout lives inside the footer, while noLeaderLayout and noDefaultLayout come
        // from the activity layout.
        noLeaderLayout = (LinearLayout) findViewById(R.id.ll_show_whennoleader);
        noAssignLayout = (LinearLayout) footerView.findViewById(R.id.ll_show_when_noassign);
        noDefaultLayout = (LinearLayout) findViewById(R.id.ll_show_when_nodefault);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips an empty list. A tap on the footer row gets a position equal to
                // the list size, so positions outside the list are skipped too.
                if (leaderList != null && !leaderList.isEmpty() && position < leaderList.size()) {
                	AppNavigator.openUserInfoForResultById(EstablishLeaderActivity.this, leaderList.get(position).personId, RESULT_CODE_ADD);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Returning true consumes the long press, so nothing else handles it.
                return true;
            }
        });

        // Deletion is confirmed first; only the delete button calls removeLeader, and the cancel
        // button has no listener.
        adapter.setDeleteListener(new LeaderListAdapter.DeleteListener() {
            @Override
            public void onDelete(final PersonItem leader) {
                DialogFactory.createDialog(EstablishLeaderActivity.this, null,
                        getString(R.string.contact_delete_assign_leaders_warning), getString(R.string.cancel), null, getString(R.string.delete), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeLeader(leader.personId);
                    }
                });
            }
        });
    }

    /**
     * 拼接选中人员的id
     */
    private String joinPersonIds(List<PersonDetail> selectedPersons) {
        // Returns "" for null or empty input; otherwise the ids are joined with commas and no
        // trailing comma, e.g. ids a, b and c give "a,b,c", and a single id is returned on its
        // own.
        String ids = "";
        if (selectedPersons != null && selectedPersons.size() > 0) {
            if (selectedPersons.size() == 1) {
                ids = selectedPersons.get(0).id;
            } else {
                for (int i = 0; i < selectedPersons.size(); i++) {
                    ids = ids + selectedPersons.get(i).id;
                    if (i != selectedPersons.size() - 1) {
                        ids = ids + ",";
                    }
                }
            }
        }
        return ids;
    }


    /**
     * Appends each picked person at the end of leaderList in pick order, marked fromType 2, the
     * value removeLeader counts as assigned, with type set to 3. The adapter is refreshed once
     * after the loop; null or empty input changes nothing.
     */
    private void appendLeaders(List<PersonDetail> selectedPersons) {
        if (selectedPersons != null && selectedPersons.size() > 0) {
            if (leaderList == null) {
                leaderList = new ArrayList<PersonItem>();
            }
            for (int i = 0; i < selectedPersons.size(); i++) {
                PersonItem personItem = new PersonItem();
                int position = leaderList.size();
                personItem.fromType = 2;
                personItem.personId = selectedPersons.get(i).id;
                personItem.personName = selectedPersons.get(i).name;
                personItem.photoUrl = selectedPersons.get(i).photoUrl;
                personItem.type = 3;
                leaderList.add(position, personItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加家长
     */
    private void addLeaders(String ids, final List<PersonDetail> selectedPersons) {
        // A blank id string sends no request.
        if (StringUtils2.isBlank(ids)) {
            return;
        }
        AddLeaderRequest request = new AddLeaderRequest();
        request.personIds = ids;
        request.personId = personId; // 本人
        NetworkExecutor.execute(this, request, new EmailSendResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseJsonResponse) result);
            }

            public void handleResponse(BaseJsonResponse result) {
                if (result.isSuccess()) {
                    appendLeaders(selectedPersons);
                    // The parameter shadows the field, so the field is reached through the outer
                    // instance and created first if it is null.
                    if (EstablishLeaderActivity.this.selectedPersons == null) {
                        EstablishLeaderActivity.this.selectedPersons = new ArrayList<PersonDetail>();

                    }
                    EstablishLeaderActivity.this.selectedPersons.addAll(selectedPersons);
                    // An add never changes hasDefaultLeaders, so the no-default hint keeps
                    // following the value left by the load or the last removal.
                    if (hasDefaultLeaders) {// 本来就有默认家长
                        noDefaultLayout.setVisibility(View.GONE);
                    } else {
                        noDefaultLayout.setVisibility(View.VISIBLE);
                    }
                    // At least one assigned leader now exists, so the no-assigned and no-leader
                    // hints are hidden.
                    noAssignLayout.setVisibility(View.GONE);
                    noLeaderLayout.setVisibility(View.GONE);

                } else {
                    ToastUtils.show(EstablishLeaderActivity.this, result.getError());
                }

                // The picker's stored selection is cleared whether the add succeeded or failed, so
                // a later result cannot reuse it.
                ObjectHolder.getInstance().clear();
            }
        });
    }

    /**
     * 设置编辑状态
     */
    private void setEditState(boolean isEditable) {
        // Switches the adapter and the button label, refreshes the list, then stores the opposite
        // of the argument for the next tap.
        if (isEditable) {
            adapter.setEditable(true);
            titleBar.setRightBtnText(getString(R.string.done));
        } else {
            adapter.setEditable(false);
            titleBar.setRightBtnText(getString(R.string.edit));
        }
        adapter.notifyDataSetChanged();
        this.isEditable = !isEditable;
    }

    /**
     * Only a successful response changes local state; a failure shows the server's error and
     * leaves the list as it was.
     */
    private void removeLeader(final String leaderId) {
        if (StringUtils2.isBlank(leaderId)) {
            return;
        }
        RemoveLeaderRequest request = new RemoveLeaderRequest();
        request.leaderId = leaderId; // 家长id
        request.personId = personId; // 本人
        NetworkExecutor.execute(this, request, new EmailSendResponse(), new TaskCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseJsonResponse) result);
            }

            public void handleResponse(BaseJsonResponse result) {
                if (result.isSuccess()) {
                    // 成功后本地删除
                    // 既删除leaderList
                    // 又删除selectedPersons
                    if (leaderList == null) {
                        return;
                    }
                    // Only the first entry with a matching personId is removed from each list.
                    for (int i = 0; i < leaderList.size(); i++) {
                        if (leaderId.equals(leaderList.get(i).personId)) {
                            leaderList.remove(i);
                            break;
                        }
                    }
                    if (selectedPersons != null && !selectedPersons.isEmpty()) {
                        for (int i = 0; i < selectedPersons.size(); i++) {
                            if (selectedPersons.get(i).id.equals(leaderId)) {
                                selectedPersons.remove(i);
                                break;
                            }
                        }
                    }
                    // 要重新判断默认和指定家长是否存在
                    hasAssignedLeaders = false;
                    hasDefaultLeaders = false;
                    // The flags are rebuilt from fromType alone: 1 counts as default, 2 as
                    // assigned, and any other value as neither. For example, removing the last
                    // fromType 2 entry leaves hasAssignedLeaders false and shows the no-assigned
                    // hint.
                    for (int i = 0; i < leaderList.size(); i++) {
                        if (leaderList.get(i).fromType == 1) {// 默认家长
                            hasDefaultLeaders = true;
                            break;
                        }
                    }
                    for (int i = 0; i < leaderList.size(); i++) {
                        if (leaderList.get(i).fromType == 2) {
                            hasAssignedLeaders = true;
                            break;
                        }
                    }
                    if (hasDefaultLeaders) {// 本来就有默认家长
                        noDefaultLayout.setVisibility(View.GONE);
                    } else {
                        noDefaultLayout.setVisibility(View.VISIBLE);
                    }

                    if (hasAssignedLeaders) {// 本来就有指定家长
                        noAssignLayout.setVisibility(View.GONE);
                    } else {
                        noAssignLayout.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(EstablishLeaderActivity.this, result.getError());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling even for RESULT_OK, although the selection itself is read
        // from ObjectHolder and not from data.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                    // The cast is unchecked, so a value of another element type would fail only
                    // when an element is read as PersonDetail in joinPersonIds.
                    List<PersonDetail> selectedPersons = (List<PersonDetail>) ObjectHolder
                            .getInstance().getValue();

                    if (null != selectedPersons && !selectedPersons.isEmpty()) {
                        String selectIds = joinPersonIds(selectedPersons);
                        addLeaders(selectIds, selectedPersons);
                    }
                    break;
            }

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_footer_addLeader) {
            Intent intent = new Intent();

            // Current leader ids go to the picker under intent_leaderid_list together with the
            // assign-leader flag; a null leaderList sends an empty list.
            ArrayList<String> leaderIdList = new ArrayList<String>();
            if (leaderList != null) {
                for (int i = 0; i < leaderList.size(); i++) {
                    leaderIdList.add(leaderList.get(i).personId);
                }
            }

            intent.putExtra("intent_is_from_assign_leader", true);
            intent.putExtra("intent_leaderid_list", leaderIdList);
            intent.setClass(this, PersonContactsSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD);


        }
    }


    /**
     * The order matters: the title bar exists before setEditState relabels it, initData builds the
     * adapter that initViews attaches, and loadLeaders needs the footer and hint layouts from
     * initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_establish_leader);
        initTitleBar(this);
        initData();
        initViews();
        loadLeaders();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.contact_setting_parents);
        titleBar.setRightBtnText(getString(R.string.edit));
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button finishes directly, with no prompt, whatever the edit state.
                EstablishLeaderActivity.this.finish();
            }
        });
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored isEditable is passed as the target state, and the event is traced on
                // every tap.
                setEditState(isEditable);
                EventTracker.traceEvent("session_settings_manager_edit","TitleBar");
            }
        });
    }
}
