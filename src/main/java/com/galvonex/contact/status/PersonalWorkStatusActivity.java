/*
 * Screen where the user picks a work status from a list the server supplies. onCreate binds the
 * list, seeds the selection from Me.get().workStatusJson and calls loadSystemStatus. When the list
 * arrives, refreshCurrentStatus rereads the stored status from PersonCacheDao2 to mark the
 * selected row. A tap does one of three things: it closes the screen for a "third" status, opens
 * StatusEditActivity for the custom entry, or sends ChangeStatusRequest. When the request
 * succeeds, the status JSON is written to Me and to StatusCache and the screen finishes with
 * RESULT_OK. statusList and currentStatus are shared by every one of these steps.
 */
package com.galvonex.contact.status;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.contact.status.requests.ChangeStatusRequest;
import com.galvonex.contact.status.requests.GetSystemStatusRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.ui.adapter.StatusListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人状态设置
 */

public class PersonalWorkStatusActivity extends SwipeBackActivity {

    private StatusListAdapter statusAdapter;

    private ListView statusListView;

    /**
     * This is the same list object the adapter wraps, so loadSystemStatus clears and refills it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    List<StatusInfo> statusList;

    /**
     * The selected status. It is seeded from the stored JSON, replaced on a tap, and null when
     * nothing is stored.
     */
    private StatusInfo currentStatus;

    /**
     * Has the same value as the literal 1 used in startActivityForResult and in onActivityResult.
     */
    public final int editRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_workstatus);

        // bindViews must run before setupList and setItemClickListener, which both use
        // statusListView. setupList creates statusList before loadSystemStatus can fill it.
        initTitleBar(this);
        bindViews();
        setupList();
        setItemClickListener();
        // false means the selection comes from the stored status through refreshCurrentStatus, not
        // from the last server entry.
        loadSystemStatus(false);
    }

    /**
     * 设置title
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        titleBar.setTopTitle(getString(R.string.contact_workstatus));
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        titleBar.setRightBtnText(ContextUtils.getString2(R.string.contact_edit_namecard_save));
        titleBar.setRightBtnStatus(4);
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setupList() {
        statusList = new ArrayList<>();
        statusAdapter = new StatusListAdapter(this, statusList);

        // Seeding from the stored JSON lets the adapter mark a selection before the server list
        // has arrived.
        String myStatus = Me.get().workStatusJson;
        if (!TextUtils.isEmpty(myStatus)) {
            currentStatus = new StatusInfo(myStatus);
        }
        statusAdapter.setSelectedStatus(currentStatus);
        statusAdapter.setOnEditClickListener(new StatusListAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int pos, StatusInfo statusInfo) {
                EventTracker.trackEvent("custom_status_edit_button_click");
                Intent intent = new Intent();
                // Only a status whose type is non-empty and not "third" is passed to the editor;
                // otherwise StatusEditActivity opens without the extra.
                if (statusInfo != null && !TextUtils.isEmpty(statusInfo.getType()) && !statusInfo.getType().equals("third"))
                    intent.putExtra("intent_statusinfo", statusInfo);
                intent.setClass(PersonalWorkStatusActivity.this, StatusEditActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        statusListView.setAdapter(statusAdapter);
    }


    private void bindViews() {
        statusListView = (ListView) findViewById(R.id.lv_workstatus);
    }

    private void setItemClickListener() {
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes statusList directly, which matches the adapter because both
                // are built over the same list.
                StatusInfo statusInfo = statusList.get(position);
                if (null != statusInfo) {
                    // A "third" status only closes the screen; nothing is submitted.
                    if (!TextUtils.isEmpty(statusInfo.getType()) && statusInfo.getType().equals("third")) {
                        finish();
                        return;
                    }
                    // isNotCustomStatus is false only for the custom entry, which opens the editor
                    // instead of being submitted.
                    if (!isNotCustomStatus(statusList.get(position))) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_statusinfo", statusList.get(position));
                        intent.setClass(PersonalWorkStatusActivity.this, StatusEditActivity.class);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    trackStatusChoice(position);
                    currentStatus = statusList.get(position);
                    statusAdapter.setSelectedStatus(currentStatus);
                    statusAdapter.notifyDataSetChanged();
                    String statusTitle = currentStatus.getStatus();
                    String statusType = currentStatus.getType();
                    // The busy tip shows only for a system status whose title equals the busy
                    // string, and only while the setting is on. Confirming the tip turns the
                    // setting off and then submits, so the next busy choice submits at once.
                    if (!TextUtils.isEmpty(statusTitle) && !TextUtils.isEmpty(statusType)
                            && statusType.equals("system")
                            && statusTitle.equals(getString(R.string.contact_status_type_busy))
                            && UserSettings.isShowPersonStatusBusyTip()) {
                        DialogFactory.createDialog(PersonalWorkStatusActivity.this,
                                null, getString(R.string.contact_status_busy_tip_content),
                                ContextUtils.getString2(R.string.i_know_im),
                                new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        UserSettings.setShowPersonStatusBusyTip(false);
                                        submitStatus(currentStatus);
                                    }
                                });
                    } else
                        submitStatus(currentStatus);
                }
            }
        });
    }

    /**
     * 从本地缓存读取当前状态并刷新列表选中项
     */
    private void refreshCurrentStatus() {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            // Shadows the activity field (starting from it: the status kept on Me), so only the
            // adapter selection changes here, never the activity's currentStatus.
            StatusInfo currentStatus = PersonalWorkStatusActivity.this.currentStatus;

            @Override
            public void onFail(Object key, AbsException e) {

            }

            @Override
            public void onSuccess(Object key) {
                // The callback can arrive after the screen has closed, so the adapter is left
                // alone in that case.
                if (ActivityUtil.isActivityFinishing(PersonalWorkStatusActivity.this))
                    return;
                // A missing status, or one with an empty emoji, falls back to the first server
                // entry. With an empty statusList the selection stays as it was.
                if (currentStatus == null || TextUtils.isEmpty(currentStatus.getEmoji())) {
                    if (statusList != null && statusList.size() > 0) {
                        currentStatus = statusList.get(0);
                    }
                }
                statusAdapter.setSelectedStatus(currentStatus);
                statusAdapter.notifyDataSetChanged();
            }

            @Override
            public void run(Object key) throws AbsException {
                // Also copies the cached JSON, when the person cache holds one, into Me, keeping
                // the in-memory profile in step with the person cache.
                PersonDetail currentPerson = PersonCacheDao2.getInstance().getByPersonId(Me.get().id);
                if (currentPerson != null && !TextUtils.isEmpty(currentPerson.workStatusJson)) {
                    final String jsonTemp = currentPerson.workStatusJson;
                    Me.get().setWorkStatusJson(jsonTemp);
                    if (!TextUtils.isEmpty(jsonTemp)) {
                        currentStatus = new StatusInfo(jsonTemp);
                    }
                }
            }
        });
    }

    /**
     * Returns false only when type is "custom" and the title equals the localized custom label.
     * For example, {type:"custom", status:<that label>} gives false and opens the editor, while
     * {type:"custom", status:"Gym"} gives true and is submitted. null also counts as not custom.
     */
    private boolean isNotCustomStatus(StatusInfo data) {
        if (data == null) {
            return true;
        }
        String statusType = data.getType();
        String statusTitle = data.getStatus();
        if (!TextUtils.isEmpty(statusType) && !TextUtils.isEmpty(statusTitle) && statusType.equals("custom")
                && statusTitle.equals(ContextUtils.getString2(R.string.contact_status_custom))) {
            return false;
        }
        return true;
    }

    private void submitStatus(final StatusInfo status) {
        // A null status returns quietly, with no request and no toast.
        if (status == null) {
            return;
        }
        ChangeStatusRequest request = new ChangeStatusRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.showToast(PersonalWorkStatusActivity.this, e.getErrorMessage());

            }

            @Override
            protected void onSuccess(Void result) {
                // If the status has no raw JSON, one is built from eid, personId, status, emoji
                // and type, so Me and the cache receive a JSON string. An exception from put is
                // ignored, and the JSON stays empty.
                if (TextUtils.isEmpty(status.getJsonObject())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("eid", Me.get().open_eid);
                        jsonObject.put("personId", Me.get().id);
                        jsonObject.put("status", status.getStatus());
                        jsonObject.put("emoji", status.getEmoji());
                        jsonObject.put("type", status.getType());
                        status.setJsonObject(jsonObject.toString());
                    } catch (Exception e) {

                    }
                }
                // Me is updated before the cache write and finish(), so any reader of Me's status
                // JSON after this point sees the new status.
                Me.get().setWorkStatusJson(status.getJsonObject());

                saveStatusLocally(status);

                ToastUtils.showSuccessToast(PersonalWorkStatusActivity.this, getString(R.string.contact_status_save_success));
                Intent data = new Intent();
                // RESULT_OK with an empty Intent tells the caller that the status changed.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Only type, status and emoji are sent to the server. The JSON built in onSuccess is kept
        // on this device only.
        request.setStatusType(status.getType());
        request.setStatus(status.getStatus());
        request.setEmoji(status.getEmoji());
        NetworkManager.getInstance().enqueue(request);
    }


    private void saveStatusLocally(final StatusInfo status) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void onFail(Object key, AbsException e) {

            }

            @Override
            public void onSuccess(Object key) {

            }

            @Override
            public void run(Object key) throws AbsException {
                // This local list hides the field of the same name. StatusCache receives a
                // one-item list holding only the chosen status.
                List<StatusInfo> statusList = new ArrayList<>();
                statusList.add(status);
                StatusCache.getInstance().saveStatusList(statusList);
            }
        });
    }


    /**
     * isSelectLast true selects the last server entry (6 entries → index 5), and false hands the
     * selection to refreshCurrentStatus. The only call in this class passes false.
     */
    private void loadSystemStatus(final boolean isSelectLast) {


        GetSystemStatusRequest request = new GetSystemStatusRequest(new Response.ResponseCallback<List<StatusInfo>>() {
            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.showToast(PersonalWorkStatusActivity.this, e.getErrorMessage());
            }

            @Override
            protected void onSuccess(List<StatusInfo> result) {
                // A null or empty reply leaves the current list and selection as they are.
                if (result != null && result.size() > 0) {
                    statusList.clear();
                    statusList.addAll(result);
                    if (isSelectLast) {
                        currentStatus = result.get(result.size() - 1);
                        statusAdapter.setSelectedStatus(currentStatus);
                    } else {
                        refreshCurrentStatus();
                    }

                    statusAdapter.notifyDataSetChanged();
                }
            }
        });

        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Positions 1 to 5 each send one event. Position 0 and positions above 5 leave status null and
     * send nothing.
     */
    private void trackStatusChoice(int position) {
        /**  1 出差差
         *   2 开会
         *   3 休假
         *   4 外出
         *   5 忙碌中**/
        String status = null;
        switch (position) {
            case 1:
                status = "choose_business_trip_status";
                break;
            case 2:
                status = "choose_meeting_status";
                break;
            case 3:
                status = "choose_vacation_status";
                break;
            case 4:
                status = "choose_out_status";
                break;
            case 5:
                status = "choose_busy_status";
                break;

        }
        if (TextUtils.isEmpty(status)) return;
        EventTracker.trackEvent(status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when the edit returns RESULT_OK with a non-null Intent for
        // request code 1; a cancelled edit keeps it open.
        if (null != data && resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }
}
