/*
 * Drives a department browser and person picker: it reads its mode flags from an Intent, loads one
 * department at a time from the server and keeps the chosen people in selectedPersons. setIntent
 * must come first, because initFromIntent creates both the selection list and the OrgSelectModel.
 * After that, loadOrg stores the response in orgResponse, updates the view's buttons and tips, and
 * has the model rebuild the shared items list that the view shows. Ticking a person, a
 * sub-department or the whole current department goes through togglePerson or selectOrgMembers,
 * which change selectedPersons and keep each row's select circle in step before refreshViews
 * redraws. People lists pass to and from child screens through the ObjectHolder singleton rather
 * than Intent extras, and onActivityResult reloads or finishes depending on the request code.
 */
package com.galvonex.contact.navorg.orgmembers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.activity.AddSonDepartmentActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.OrderOrgRequest;
import com.dornemex.eas.eclite.message.openserver.OrgMembersAddRequest;
import com.dornemex.eas.eclite.message.openserver.OrgMembersAddResponse;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.CollectionContactActivity;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.contact.CreateDeptGroupNewActivity;
import com.dornemex.eas.eclite.ui.contact.request.DirectGetGroupIdRequest;
import com.galvonex.contact.helper.SelectionLimitChecker;
import com.galvonex.contact.navorg.OrgAdminHelper;
import com.galvonex.contact.navorg.OrgSelectModel;
import com.galvonex.contact.navorg.items.OrgCheckItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.contact.navorg.selectedOrgs.GetPersonIdsByOrgIdOrSubOrgIdsRequest;
import com.galvonex.contact.navorg.selectedOrgs.OrgResponseCache;
import com.galvonex.contact.navorg.selectedOrgs.OrgSelectionHelper;
import com.galvonex.contact.navorg.selectedOrgs.PersonLongOrgIds;
import com.galvonex.contact.navorg.selectedOrgs.SelectedObjectHolder;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgIds;
import com.galvonex.contact.request.AdminLoginRequest;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetClientOrgsRequest;
import com.galvonex.search.SearchParams;
import com.galvonex.search.forwardingselect.SearchCommonActivity;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选人
 */
public class NavOrgPresenter implements NavOrgContract.OrgPresenterCallback,
        OrgSelectModel.Callback {
    public final int defaultType = 1;
    /**
     * The live selection. It is created in initFromIntent, so any selection method needs setIntent
     * to have run. mergeSelected and subtractPersons can replace it with a new list, and the
     * current reference is handed to SelectedObjectHolder and ObjectHolder.
     */
    private List<PersonDetail> selectedPersons;
    /**
     * Rows the view shows: OrganStructMembersViewItem for people and OrgCheckItem for departments.
     * The reference comes from setItems, and onItemMoved reorders it in place.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Breadcrumb built by updateParentOrgs: the ancestors from the response followed by the
     * current department.
     */
    private List<OrgInfo> parentOrgs = new ArrayList<>();
    /**
     * The department on screen. It stays null until the first successful loadOrg, and several
     * methods read its id without a null check.
     */
    private OrgPeronsResponse orgResponse;
    private Context context;
    private List<PersonDetail> groupMembers = null;//部门成员
    private ArrayList<String> leaderIds;//leader
    /**
     * Copy of the list given to setPendingPersons; onSelectAll walks it.
     */
    private List<PersonDetail> pendingPersons = new ArrayList<>();
    private Intent intent, forwardIntent;
    private NavOrgContract.OrgView view;
    private OrgAdminHelper adminHelper;
    private boolean ascending = false, isEditMode = false, isSelectMode = false,
            isMultiChoice = false, isForwardMulti = false, showBottomBtnWhenEmpty = false,
            isFromDeptAddPeople = false, showSelectAll = true, isFromChatting = false,
            isShowMe = false, isFromLightAppSetDeptHeader = false, isFromSelectConcernPersons = false,
            isFromLightAppSelectPerson = false, isOrgHiddenMode = false;
    /**
     * Request type sent by loadOrg in place of 1 or 2 when the screen was opened to pick concern
     * persons.
     */
    private int concernPersonsType = 10;
    private OrgSelectModel navOrgModel;
    private String url, fromWhere = "", groupId = "", chatGroupId = "";
    /**
     * When this is -1, loadOrg calls the getClientOrgCasvirPersons endpoint; any other value,
     * including the default 0, selects getOrgAndPersons.
     */
    private int type;
    /**
     * hasError is set by onAdminStateChanged and cleared by loadOrg. onSelectAll uses it as the
     * cancel flag for every pending person.
     */
    private boolean isFormScheme = false, hasError = false;
    /**
     * Static, so it is shared by every presenter instance and by the static isBlacklisted; each
     * initFromIntent overwrites it, null included.
     */
    private static List<String> blacklistIds = null;//黑名单

    /**
     * Passed to SelectionLimitChecker on every limit check; it stays -1 until setCheckType is
     * called.
     */
    private int checkType = -1;

    public NavOrgPresenter(Context context) {
        // The context is cast to Activity for results, finishing and starting screens, so it must
        // be an Activity.
        this.context = context;
    }

    /**
     * 合并列表
     *
     * @param isSelected 是否要合并
     */
    private void mergeSelected(List<PersonDetail> newList, boolean isSelected) {
        // A null or empty list changes nothing, not even the row circles. When merging,
        // mergePersons gets the longer list first and builds a new LinkedList: selected [A,B,C]
        // with new [B,D] gives [A,C,B,D], with no duplicates. Both branches read orgResponse.id,
        // so a department must be loaded.
        if (null != newList && !newList.isEmpty()) {
            if (selectedPersons == null) {
                selectedPersons = new ArrayList<PersonDetail>();
            }
            if (isSelected) {
                selectedPersons = selectedPersons.size() > newList.size() ? mergePersons(
                        selectedPersons, newList)
                        : mergePersons(newList, selectedPersons);
                SelectedObjectHolder.getInstance().setObject(selectedPersons);
                OrgSelectionHelper.selectIfAllChildrenSelected(
                        orgResponse.id, isShowMe);
            } else {
                // subtractPersons keeps the order of the old selection and leaves out every new
                // member, for example [A,B,C] minus [B] gives [A,C].
                selectedPersons = subtractPersons(selectedPersons, newList);
                OrgSelectionHelper.removeParentOrgs(orgResponse.id);
            }

            // Brings each person row in line with the selection. A row marked DISABLE is removed
            // from the selection instead, so a disabled person never stays selected even right
            // after a merge.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof OrganStructMembersViewItem) {
                        OrganStructMembersViewItem organStructMembersViewItem = (OrganStructMembersViewItem) items
                                .get(i);
                        if (organStructMembersViewItem.getSelectCircleType().equals(
                                OrganStructMembersViewItem.SelectCircleType.DISABLE)) {
                            if (selectedPersons.contains(organStructMembersViewItem.getPersonDetail())) {
                                selectedPersons.remove(organStructMembersViewItem.getPersonDetail());
                            }
                        } else {
                            if (null != organStructMembersViewItem && null != organStructMembersViewItem.getPersonDetail()) {
                                PersonDetail personDetail = organStructMembersViewItem.getPersonDetail();
                                if (selectedPersons.contains(personDetail)) {
                                    ((OrganStructMembersViewItem) items.get(i)).setSelectCircleType(OrganStructMembersViewItem.SelectCircleType.SELECT);
                                } else {
                                    ((OrganStructMembersViewItem) items.get(i)).setSelectCircleType(OrganStructMembersViewItem.SelectCircleType.UN_SELECT);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 批量取消选择
     *
     * @param isSelected 是否要合并
     */
    private void removeSelected(List<PersonDetail> newList, boolean isSelected) {
        // Unlike mergeSelected, this edits the list in place and does not touch the row circles.
        // When selecting, removeAll followed by addAll moves the given people to the end without
        // duplicates: [A,B,C] with [B] becomes [A,C,B].
        if (null != newList && !newList.isEmpty()) {
            if (selectedPersons == null) {
                selectedPersons = new ArrayList<PersonDetail>();
            }
            if (isSelected) {
                selectedPersons.removeAll(newList);
                selectedPersons.addAll(newList);
                SelectedObjectHolder.getInstance().setObject(selectedPersons);
                OrgSelectionHelper.selectIfAllChildrenSelected(
                        orgResponse.id, isShowMe);
            } else {
                selectedPersons.removeAll(newList);
                OrgSelectionHelper.removeParentOrgs(orgResponse.id);
            }
        }
    }

    /**
     * 根据Intent 来初始化状态
     */
    private void initFromIntent() {
        // Every call starts a new empty selection and a new model, so calling setIntent again
        // drops the earlier state.
        selectedPersons = new ArrayList<PersonDetail>();
        navOrgModel = new OrgSelectModel(context);
        navOrgModel.setCallback(this);//callback
        // With a null Intent, every flag keeps its field default.
        if (null != intent) {
            isEditMode = intent.getBooleanExtra("intent_is_editModel", false);
            isSelectMode = intent.getBooleanExtra("intent_is_selectmodel", false);
            isMultiChoice = intent.getBooleanExtra("is_multiple_choice", false);
            forwardIntent = intent.getParcelableExtra("forward_intent");
            showBottomBtnWhenEmpty = intent.getBooleanExtra(
                    "is_show_bottom_btn_selected_empty", false);
            isFromDeptAddPeople = intent.getBooleanExtra("IS_FROM_DEPT_ADD_PEOPLE", false);
            fromWhere = intent.getStringExtra("fromwhere");
            showSelectAll = intent.getBooleanExtra("intent_is_show_selectAll", true);
            groupId = intent.getStringExtra("intent_extra_groupid");
            isFromChatting = intent.getBooleanExtra("intent_extra_from_chatting", false);
            // Looked up by the groupId read just above; if that extra is missing, the lookup key
            // is null.
            groupMembers = Cache.getGroupPersons(groupId);//部门群成员
            leaderIds = (ArrayList<String>) intent.getSerializableExtra("intent_leaderid_list");//leaderids
            isShowMe = intent.getBooleanExtra("intent_is_showMe", false);
            blacklistIds = intent.getStringArrayListExtra("intent_select_persons_blacklist");//黑名单
            isFormScheme = intent.getBooleanExtra("intent_isform_scheme", false);
            isFromLightAppSetDeptHeader = intent.getBooleanExtra("intent_isfrom_lightapp_setdetp_header", false);
            isFromSelectConcernPersons = intent.getBooleanExtra("intent_is_from_select_concernpersons", false);
            concernPersonsType = intent.getIntExtra("intent_concernPersons_type", 10);
            isForwardMulti = intent.getBooleanExtra("forward_multi_mode", false);
            isFromLightAppSelectPerson = intent.getBooleanExtra("intent_isfrom_light_app_selectPerson", false);
            isOrgHiddenMode = intent.getBooleanExtra("intent_is_org_hidden_mode", false);
        }

        // The caller can preselect people by putting a list in ObjectHolder before this screen
        // opens. The holder is cleared right after copying so a later screen does not take the
        // same list.
        if (ObjectHolder.getInstance().getValue() != null) {
            selectedPersons.addAll((List<PersonDetail>) ObjectHolder.getInstance().getValue());
        }
        ObjectHolder.getInstance().clear();

        //设置到OrgSelectModel
        navOrgModel.setEditMode(isEditMode);
        navOrgModel.setSelectMode(isSelectMode);
        navOrgModel.setShowMe(isShowMe);
        navOrgModel.setGroupMembers(groupMembers);
        navOrgModel.setLeaderIds(leaderIds);
    }

    public static boolean isBlacklisted(PersonDetail personDetail) {
        // Matches on personDetail.oid. The result is false when the blacklist is null or empty,
        // the person is null, or the oid is empty.
        if (null != blacklistIds && !blacklistIds.isEmpty() && personDetail != null) {
            String id = personDetail.oid;
            if (!StringUtils2.isEmpty(id) && blacklistIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置对应人员的已选状态（选中/取消选中/选中所有/取消所有等所有的人员勾选动作）
     *
     * @param person           成员对象
     * @param cancel           是否取消选中
     * @param changeToSelected 是否加入已选列表中
     */
    private void togglePerson(PersonDetail person, boolean cancel,
                              boolean changeToSelected) {
        // In multi-choice mode a person who is already selected is removed only when cancel is
        // false; with cancel true they stay. So onSelectAll with cancel true selects everyone, and
        // with cancel false flips each person. Single choice ignores both flags and replaces the
        // whole selection with this one person.
        if (null == person) {
            return;
        }

        if (isMultiChoice) {
            if (selectedPersons.contains(person)) {
                if (!cancel) {
                    selectedPersons.remove(person);
                    if (orgResponse != null) {
                        OrgSelectionHelper.removeParentOrgs(orgResponse.id);
                    }
                }
            } else {
                // 添加到已选
                if (isForwardMulti && selectedPersons != null && selectedPersons.size() >= 9) {
                    ToastUtils.showToast(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.forward_max_count));
                    return;
                }
                // A true result from the checker means the configured limit is reached, so the add
                // is skipped.
                if (SelectionLimitChecker.getInstance().checkMaxSelected(context, checkType, selectedPersons)) {
                    return;
                }
                if (changeToSelected)
                    selectedPersons.add(person);
                SelectedObjectHolder.getInstance().setObject(selectedPersons);
                // Reads orgResponse.id with no null guard, unlike the removal branch above, so
                // adding in multi-choice mode needs a loaded department.
                OrgSelectionHelper.selectIfAllChildrenSelected(
                        orgResponse.id, isShowMe);
            }
        } else {
            // 单选
            selectedPersons.clear();
            selectedPersons.add(person);
        }

        // Same row synchronisation as in mergeSelected: disabled rows are taken out of the
        // selection, and every other person row gets SELECT or UN_SELECT.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof OrganStructMembersViewItem) {
                    OrganStructMembersViewItem organStructMembersViewItem = (OrganStructMembersViewItem) items
                            .get(i);
                    if (organStructMembersViewItem.getSelectCircleType().equals(
                            OrganStructMembersViewItem.SelectCircleType.DISABLE)) {
                        if (selectedPersons.contains(organStructMembersViewItem.getPersonDetail())) {
                            selectedPersons.remove(organStructMembersViewItem.getPersonDetail());
                        }
                    } else {
                        if (null != organStructMembersViewItem && null != organStructMembersViewItem.getPersonDetail()) {
                            PersonDetail personDetail = organStructMembersViewItem.getPersonDetail();
                            if (selectedPersons.contains(personDetail)) {
                                ((OrganStructMembersViewItem) items.get(i)).setSelectCircleType(OrganStructMembersViewItem.SelectCircleType.SELECT);
                            } else {
                                ((OrganStructMembersViewItem) items.get(i)).setSelectCircleType(OrganStructMembersViewItem.SelectCircleType.UN_SELECT);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 根据组织结构得到所有人
     *
     * @param orgId      部门id
     * @param item       点击的部门项
     * @param isCur      是否为当前部门
     * @param isSelected 当前部门是否选中
     */
    private void selectOrgMembers(final String orgId, final OrgCheckItem item, final boolean isCur, final boolean isSelected) {
        // The loading dialog opened here is closed only in the Consumer below, once the emitter
        // has delivered the response.
        LoadingDialogManager.getInstance().showDialogWithMessage(context, "");

        RxSchedulers.subscribeWithCallback(new ObservableOnSubscribe<Response<HashMap<String, PersonLongOrgIds>>>() {
            @Override
            public void subscribe(ObservableEmitter<Response<HashMap<String, PersonLongOrgIds>>> emitter) throws Exception {
                GetPersonIdsByOrgIdOrSubOrgIdsRequest request = new GetPersonIdsByOrgIdOrSubOrgIdsRequest(null);
                request.setOrgId(orgId);
                request.setGetSubPerson("1");
                // performSync returns the result to this subscribe body directly. Every selection
                // change below is made here, before the Consumer runs refreshViews.
                Response<HashMap<String, PersonLongOrgIds>> response = NetworkManager.getInstance().performSync(request);
                if (response.isSuccess()) {
                    HashMap<String, PersonLongOrgIds> result = response.getResult();
                    if (result != null) {

                        // Map keys are person ids. Empty keys are skipped, and the current user is
                        // dropped unless isShowMe is set.
                        List<String> onLineIds = new ArrayList<>();
                        Set<Map.Entry<String, PersonLongOrgIds>> set = result.entrySet();
                        for (Map.Entry<String, PersonLongOrgIds> entry : set) {
                            String id = entry.getKey();
                            if (id != null && !TextUtils.isEmpty(id)) {
                                if (isShowMe) {
                                    onLineIds.add(id);
                                } else {
                                    if (!Me.get().isCurrentMe(id)) {
                                        onLineIds.add(id);
                                    }
                                }
                            }
                        }

                        // Only the returned records take part. If this list comes back null or
                        // empty, neither the people nor the department's selected state changes.
                        List<PersonDetail> personDetails = PersonCacheDao2.getInstance().queryPersonsByIds(onLineIds, false, true);
                        if (null != personDetails && !personDetails.isEmpty()) {
                            //填充longOrgIdsStr
                            for (int i = 0; i < personDetails.size(); i++) {
                                // Copies each person's long org id string from the response map,
                                // matching the map key against personDetail.id.
                                PersonLongOrgIds ids = result.get(personDetails.get(i).id);
                                if (ids != null) {
                                    personDetails.get(i).longOrgIdsStr = ids.getLongOrgIdsStr();
                                }
                            }
                            // isCur is true when the whole current department is confirmed
                            // (onConfirmOrg) and false for a sub-department row (onOrgClick).
                            // Either path must update SelectedOrgIds first, because the
                            // add-or-remove choice below is read back from it.
                            if (isCur) {
                                navOrgModel.setOrgSelected(orgResponse.id, orgResponse.parentId, isSelected);
                                if (isSelected) {
                                    SelectedOrgIds.getInstance().addOrgId(orgId);
                                } else {
                                    SelectedOrgIds.getInstance().remove(orgId);
                                }
                            } else {
                                navOrgModel.toggleOrgItem(item);
                            }

                            if (isCur) {
                                mergeSelected(personDetails, SelectedOrgIds.getInstance().containsId(orgId));
                            } else {
                                if (personDetails != null && !personDetails.isEmpty()) {
                                    removeSelected(personDetails, SelectedOrgIds.getInstance().containsId(orgId));
                                }
                            }
                        }
                    }
                }
                // The response is emitted whether or not it succeeded. The Consumer shows the
                // server's error message on failure and redraws on success.
                emitter.onNext(response);
                emitter.onComplete();
            }
        }, new Consumer<Response<HashMap<String, PersonLongOrgIds>>>() {
            @Override
            public void accept(Response<HashMap<String, PersonLongOrgIds>> response) throws Exception {
                LoadingDialogManager.getInstance().dismissDialog();
                if (null != response) {
                    if (response.isSuccess()) {
                        refreshViews();
                    } else {
                        ToastUtils.showToast(context, response.getError().getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 排序部门
     */
    private void submitOrgOrder(String eid, String parentId, JSONArray orgIds) {
        // Both callbacks reload the current department. After a failure this puts back the
        // server's order, replacing the order onItemMoved already applied to items.
        OrderOrgRequest request = new OrderOrgRequest(new Response.ResponseCallback<Object>() {
            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.showToast(context, exception.getErrorMessage());
                loadOrg(orgResponse.getId());
            }

            @Override
            protected void onSuccess(Object result) {
                loadOrg(orgResponse.getId());
            }
        });
        request.eid = eid;
        request.orgIds = orgIds;
        request.parentOrgId = parentId;
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * 拖动结束后判断是否能够移动
     */
    private boolean canMoveItem(int from, int to, OrgPeronsResponse data) {
        // A move is refused when there is no department, either index is negative, the positions
        // are equal, the target is past the end, or the target row is not a department. For
        // example, moving 2 to 2 returns false.
        if (null == data || to < 0 || from < 0 || to == from || to >= items.size()
                || !(items.get(to) instanceof OrgCheckItem)) {
            return false;
        }

        return true;
    }

    /**
     * 拼接成员名称
     */
    private String joinNames(List<PersonDetail> members) {
        // Names are joined with "、" and nothing after the last one: [A,B,C] gives "A、B、C". A null
        // list gives "".
        if (null == members)
            return "";
        StringBuilder manager = new StringBuilder();
        for (int i = 0; i < members.size(); i++)
            manager.append(members.get(i).name)
                    .append((i == members.size() - 1) ? "" : "、");
        return manager.toString();
    }

    /**
     * 刷新视图
     */
    private void refreshViews() {
        // The selection goes to the model before updateOrgCheckState so the department check marks
        // match it. Afterwards orgResponse.id picks the "delete all" or "select all" label.
        navOrgModel.setSelectedPersons(selectedPersons);
        navOrgModel.updateOrgCheckState(orgResponse);

        view.showItems(items);
        view.showSelectedPersons(selectedPersons);
        if (isSelectMode && TeamCache.isNewContactSelectedStyle() && isMultiChoice) {
            if (SelectedOrgIds.getInstance().containsId(orgResponse.id)) {
                view.setRightButton(true, ContextUtils.getString2(R.string.navorg_title_top_right_deleteall));
            } else {
                view.setRightButton(true, ContextUtils.getString2(R.string.navorg_title_top_right_selecedall));
            }
        }
    }

    /**
     * 添加
     */
    private void addMembers(List<PersonDetail> result) {
        // Nothing is sent for a null or empty list, or before any department is loaded.
        if (result != null && result.size() > 0) {
            if (orgResponse == null) return;
            JSONArray array = toUserIdArray(result);
            OrgMembersAddRequest request = new OrgMembersAddRequest();
            OrgMembersAddResponse response = new OrgMembersAddResponse();
            request.eid = Me.get().open_eid;
            request.orgId = orgResponse.getId();
            request.members = array;
            // On success the current department reloads so the new members show. On failure the
            // server's error text is shown, or the default message when it is empty.
            NetworkExecutor.execute((Activity) context, request, new EmailSendResponse(),
                    new TaskCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((BaseJsonResponse) result);
                        }

                        public void handleResponse(BaseJsonResponse resp) {
                            if (resp.isSuccess()) {
                                loadOrg(orgResponse.getId());
                            } else {
                                String error = context.getResources()
                                        .getString(R.string.navorg_error_adding_members);
                                if (!StringUtils2.isEmpty(resp.getError()))
                                    error = resp.getError();
                                ToastUtils.showToast(context, error);
                            }
                        }
                    });
        }
    }

    private JSONArray toUserIdArray(List<PersonDetail> pers) {
        // Returns null for an empty input. Otherwise each person becomes {"userId": wbUserId}, and
        // an entry that throws JSONException is left out of the array.
        if (pers == null || pers.size() == 0) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < pers.size(); i++) {
            PersonDetail per = pers.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("userId", per.wbUserId);
                result.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void setPersonSelected(PersonDetail person, boolean cancel) {
        // Always passes changeToSelected as true, so an unselected person in multi-choice mode is
        // added unless a limit stops it.
        togglePerson(person, cancel, true);
    }

    /**
     * 更新父部门列表
     */
    private void updateParentOrgs(OrgPeronsResponse curOrg) {
        // At the top level, where there is no parent id, the breadcrumb is cleared and hidden.
        if (curOrg == null || StringUtils2.isEmpty(curOrg.getParentId())) {
            parentOrgs.clear();
            view.showParentOrgs(parentOrgs);
            view.showParentOrgBar(false);
            return;
        }
        // A child department with no ancestor list leaves the previous breadcrumb in place.
        if (curOrg == null || curOrg.parentOrgList == null || curOrg.parentOrgList.isEmpty()) {
            return;
        }
        parentOrgs.clear();
        // The ancestors come first and the current department last. For example, ancestors [Root,
        // Sales] on department East show Root › Sales › East.
        parentOrgs.addAll(curOrg.parentOrgList);
        if (!StringUtils2.isEmpty(curOrg.getParentId())) {// 组织不为空. 且不是顶层组织,可以返回
            OrgInfo orgInfo = new OrgInfo();
            orgInfo.id = curOrg.getId();
            orgInfo.name = curOrg.getName();
            parentOrgs.add(orgInfo);
        }
        view.showParentOrgs(parentOrgs);
        view.showParentOrgBar(true);
    }

    /**
     * 更新增加按钮
     */
    private void updateAddButton(OrgPeronsResponse organization) {
        // The add button appears only at the top level and only outside edit and select modes.
        if (organization != null && !StringUtils2.isEmpty(organization.getParentId())) {
            view.showAddButton(false);
        } else {
            if (!isEditMode && !isSelectMode) {
                view.showAddButton(true);
            } else {
                view.showAddButton(false);
            }
        }
    }

    /**
     * 更新管理员按钮
     */
    private void updateAdminButton(OrgPeronsResponse organization) {
        // Edit mode, an admin user and a loaded department are all needed; in that case
        // adminHelper must already be set through setAdminHelper.
        if (isEditMode && organization != null
                && Me.get().isAdmin()) {
            view.showAdminButton(true);
            adminHelper.onOrgLoaded(organization);
        } else {
            view.showAdminButton(false);
        }
    }

    /**
     * 进行部门的设置
     */
    private void openDeptSettings(OrgPeronsResponse orgResponse) {
        if (orgResponse == null) return;
        // Each admin entry is resolved through Cache.getPersonDetail, and entries that do not
        // resolve are skipped. The joined names fill the manager label, with the "not set" string
        // when none resolve.
        List<PersonDetail> membersList = new ArrayList<>();
        List<OrgInfo> manager = orgResponse.adminPersons;
        if (manager != null && manager.size() > 0) {
            for (OrgInfo orgInfo : manager) {
                if (orgInfo == null) continue;
                PersonDetail per = Cache.getPersonDetail(orgInfo.personId);
                if (per != null) {
                    membersList.add(per);
                } else {
                    continue;
                }
            }
        }
        Intent deptSettingsIntent = new Intent();
        deptSettingsIntent.putExtra("is_from_dept_setting", true);
        deptSettingsIntent.putExtra("is_from_dept_setting_orgid", orgResponse.getId());
        deptSettingsIntent.putExtra("is_from_dept_setting_managers", (Serializable) membersList);
        deptSettingsIntent.putExtra("is_from_dept_setting_deptname", orgResponse.getName().toString());
        deptSettingsIntent.putExtra("intent_isFrom_lightApp_setDept_header", true);
        String memberName = joinNames(membersList);
        if (!StringUtils2.isBlank(memberName)) {
            deptSettingsIntent.putExtra("is_from_dept_setting_managerName", memberName);
        } else {
            deptSettingsIntent.putExtra("is_from_dept_setting_managerName",
                    context.getResources().getString(R.string.navorg_unsetting));
        }
        deptSettingsIntent.setClass(context, AddSonDepartmentActivity.class);
        ((Activity) context).startActivityForResult(deptSettingsIntent, 6);
        return;

    }

    /**
     * 处理组织为空的情况
     *
     * @return 组织为空返回true, 否则返回false
     */
    private boolean handleEmptyOrg(OrgPeronsResponse orgResponse) {
        // Applies only when browsing, outside select and edit modes, to a top-level department
        // with nothing in it. Returning true makes loadOrg stop without storing the response.
        if (!isSelectMode && !isEditMode && orgResponse != null
                && orgResponse.isOrgEmpty()
                && StringUtils2.isEmpty(orgResponse.getParentId())) {
            if (isFormScheme) {
                AppNavigator.launchHome((Activity) context, Me.get().isAdmin == 1, null, isFormScheme);
                ActivityUtil.closeActivity((Activity) context);
            } else {
                // For any fromWhere value other than these two, the org page is opened for the
                // empty department.
                if (!"department".equals(fromWhere) && !"XTColleagueOrgNullActivity".equals(fromWhere)) {
                    AppNavigator.launchOrgPage((Activity) context, orgResponse.getId(), true);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 更新右侧按钮
     */
    private void updateRightButton(OrgPeronsResponse organization) {
        // The checks run in order: a department admin gets the department group label; a new-style
        // multi-select gets select all or delete all; an app admin browsing the top level gets
        // settings; every other case hides the button.
        if (isCurrentUserAdmin(organization)) {
            view.setRightButton(true, context.getResources().getString(R.string.navorg_dept_group));
        } else if (isSelectMode && TeamCache.isNewContactSelectedStyle() && isMultiChoice) {
            // Reads the orgResponse field, not the argument; loadOrg assigns the field before
            // calling this, so in that path both are the same department.
            if (SelectedOrgIds.getInstance().containsId(orgResponse.id)) {
                view.setRightButton(true, ContextUtils.getString2(R.string.navorg_title_top_right_deleteall));
            } else {
                view.setRightButton(true, ContextUtils.getString2(R.string.navorg_title_top_right_selecedall));
            }
        } else if (!isSelectMode && !isEditMode && Me.get().isAdmin()) {
            if (organization == null || StringUtils2.isEmpty(organization.getParentId())) {
                view.setRightButton(true, context.getResources().getString(R.string.navorg_title_setting));
            } else {
                view.setRightButton(false, "");
            }
        } else {
            view.setRightButton(false, "");
        }
    }

    /**
     * 更新空页面
     */
    private void updateEmptyState(OrgPeronsResponse organization) {
        if (organization == null || organization.isOrgEmpty()) {
            view.showEmptyView(true);
        } else {
            view.showEmptyView(false);
        }
    }

    /**
     * 更新设置部门新用户按钮
     */
    private void updateSettingButton(OrgPeronsResponse organization) {
        // This can only show the pre-install tip, never hide it; it needs a non-empty top-level
        // department, edit mode, an admin user and the TeamCache flag.
        if (organization != null && !organization.isOrgEmpty()
                && StringUtils2.isEmpty(organization.getParentId())) {
            if (isEditMode && Me.get().isAdmin()
                    && TeamCache.isShowPreInstallDeptTip()) {
                view.showPreInstallDeptTip(true);
            }
        }
    }

    /**
     * 更新增减存在部门底部箭头
     */
    private void updateHeaderButton(OrgPeronsResponse organization) {
        // Only for a child department in edit mode with the TeamCache add or delete flag set.
        if (organization == null) return;
        if (StringUtils2.isEmpty(organization.getParentId())) return;
        if (!(isEditMode && TeamCache.isShowAddOrDeleteDept()))
            return;
        view.showAddOrDeleteDeptTip(true);
    }

    /**
     * 更新新增人员后底部箭头
     */
    private void updateManageButton(OrgPeronsResponse organization) {
        // Only for a child department in edit mode while the add-people tip preference is on.
        if (organization == null) return;
        if (StringUtils2.isEmpty(organization.getParentId())) return;
        if (!AppPrefs.isAddPeopleTips() || !isEditMode)
            return;
        view.showAddPeopleTip(true);
    }

    /**
     * 更新通知未分配部门底部箭头
     */
    private void updateUnallotButton(OrgPeronsResponse organization) {
        // Only at the top level in edit mode, with the dept-setting flag on and the add-people tip
        // preference off.
        if (organization == null) return;
        if (!StringUtils2.isEmpty(organization.getParentId())) return;
        if (!isEditMode || !TeamCache.isShowDeptSetting() || AppPrefs.isAddPeopleTips())
            return;
        view.showDeptSettingTip(true);
    }

    /**
     * 更新设置部门可暂放底部箭头
     */
    private void updateConcernButton(OrgPeronsResponse organization) {
        // Only a non-empty top-level department in edit mode, after the org list has been clicked
        // once and while the drop tip flag is on.
        if (organization == null || organization.isOrgEmpty()) return;
        if (!TeamCache.isHaveOrganStructListClicked()) return;
        if (StringUtils2.isEmpty(organization.getParentId())) {
            if (!isEditMode || !TeamCache.isShowDeptCanDropTip()) return;
            view.showDeptCanDropTip(true);
        }
    }

    /**
     * 部门群是否存在
     */
    private void loadGroupId(OrgPeronsResponse organization) {
        // Only a department admin asks for the group id. On success chatGroupId decides whether
        // openGroupChat opens the existing chat or starts creating one; on failure the right
        // button is hidden.
        if (isCurrentUserAdmin(organization)) {
            DirectGetGroupIdRequest request = new DirectGetGroupIdRequest(
                    new Response.ResponseCallback<String>() {
                        @Override
                        protected void onFail(NetworkException exception) {
                            view.setRightButton(false, "");
                        }

                        @Override
                        protected void onSuccess(String result) {
                            chatGroupId = result;
                            updateRightButton(organization);
                            view.showGroupChatButton(true);
                        }
                    });
            request.setOrgId(organization.getId());
            NetworkManager.getInstance().enqueue(request);
        }
    }

    //----------------辅助的内部方法--------------
    private List<PersonDetail> subtractPersons(List<PersonDetail> _this, List<PersonDetail> _that) {
        // Keeps the order of _this. Membership is tested with PersonDetail's equals and hashCode
        // through a HashSet.
        List<PersonDetail> result = new LinkedList<PersonDetail>();

        Set<PersonDetail> thatSet = new HashSet<PersonDetail>(_that);
        for (PersonDetail person : _this) {
            if (!thatSet.contains(person)) {
                result.add(person);
            }
        }
        return result;
    }

    private boolean isCurrentUserAdmin(OrgPeronsResponse orgResponse) {
        // Always false in select or edit mode, at the top level, and for an empty department or
        // one without an id. Otherwise it is true when any admin entry's personId equals the
        // current user's id.
        if (orgResponse == null
                || orgResponse.isOrgEmpty()
                || TextUtils.isEmpty(orgResponse.getId())
                || isSelectMode
                || isEditMode
                || TextUtils.isEmpty(orgResponse.getParentId())) {
            return false;
        }
        List<OrgInfo> personAdmins = orgResponse.adminPersons;

        if (personAdmins == null || personAdmins.isEmpty()) {
            return false;
        }

        String curUserId = Me.get().id;
        for (int j = 0; j < personAdmins.size(); j++) {
            OrgInfo personWithOrgId = personAdmins.get(j);
            if (!TextUtils.isEmpty(personWithOrgId.personId)
                    && personWithOrgId.personId.equals(curUserId)) {
                return true;
            }
        }
        return false;

    }

    private List<PersonDetail> mergePersons(List<PersonDetail> _this, List<PersonDetail> _that) {
        // Items of _this that are not in _that come first, in order, followed by all of _that. For
        // example, _this [A,B,C] and _that [B,D] give [A,C,B,D].
        List<PersonDetail> result = new LinkedList<PersonDetail>();

        Set<PersonDetail> thatSet = new HashSet<PersonDetail>(_that);
        for (PersonDetail person : _this) {
            if (!thatSet.contains(person)) {
                result.add(person);
            }
        }
        result.addAll(_that);
        return result;
    }

    //--------------对外的方法--------------

    @Override
    public void confirmSelection() {
        // The people travel through ObjectHolder; the Intent carries only the confirm flag. A
        // parent screen that opened this one with code 291 sees that flag and passes the result up
        // as well.
        Intent data = new Intent();
        ObjectHolder.getInstance().setValue(selectedPersons);
        data.putExtra("intent_is_confirm_to_end", true);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        if (isFromDeptAddPeople) {
            EventTracker.traceEvent("contact_mem_add_tap", context.getResources().getString(R.string.colleague_fragment_navOrg));
        }
        // In forward-multi mode the stored forward Intent is started before this screen closes.
        if (isForwardMulti) {
            data.putExtra("forward_multi_send", true);
            AppNavigator.startForward(context, forwardIntent);
        }
        ((Activity) context).finish();
    }

    @Override
    public void unselectPerson(PersonDetail person) {
        // Passing cancel as false lets togglePerson remove a person who is already selected in
        // multi-choice mode.
        setPersonSelected(person, false);
        refreshViews();
    }

    @Override
    public void setView(NavOrgContract.OrgView view) {
        this.view = view;
    }

    @Override
    public void setAdminHelper(OrgAdminHelper helper) {
        this.adminHelper = helper;
    }

    @Override
    public void toggleSort() {
        // Only the item order is rebuilt, not the department. The next loadOrg sets the flag back
        // to false.
        ascending = !ascending;
        navOrgModel.buildItems(orgResponse, ascending);
        view.showItems(items);
    }

    @Override
    public void goBack() {
        // At the top level, or before anything has loaded, the screen closes; in select mode the
        // selection is handed back first. Otherwise the parent department loads on the same
        // screen.
        if (orgResponse == null || StringUtils2.isEmpty(orgResponse.getParentId())) {
            // 没有父类或者父类为空,则退出
            if (isSelectMode) {
                finishWithResult();
            }
            ((Activity) context).finish();
        } else {
            loadOrg(orgResponse.getParentId());
        }
    }

    @Override
    public void openUnallotPersons() {
        // Does nothing when no department is loaded or nobody is unassigned. Request code 1 is not
        // matched in onActivityResult, so its result is ignored.
        if (orgResponse == null) {
            return;
        }
        if (orgResponse.unallotPersonCount <= 0) {
            return;
        }
        Intent taskDetailIntent = new Intent();
        taskDetailIntent.setClass(context, XTNavOrgLastFragmentActivity.class);
        taskDetailIntent.putExtra("orgName", context.getString(R.string.org_unallot_department));
        taskDetailIntent.putExtra("isOrgItemClick", true);
        ((Activity) context).startActivityForResult(taskDetailIntent, 1);
        ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    @Override
    public void openUnallotSelect() {
        // The current selection reaches the child screen through ObjectHolder. Request code 291
        // brings its result back to the 291 branch of onActivityResult.
        if (orgResponse == null) {
            return;
        }
        if (orgResponse.unallotPersonCount <= 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CollectionContactActivity.class);
        intent.putExtra("forward_intent", forwardIntent);
        intent.putExtra("forward_multi_mode", isForwardMulti);
        intent.putExtra("orgName", context.getString(R.string.org_unallot_department));
        intent.putExtra("is_multiple_choice", isMultiChoice);
        ObjectHolder.getInstance().setValue(selectedPersons);
        intent.putExtra("intent_is_from_what", context.getResources().getString(R.string.person_select_choose_item));
        intent.putExtra("intent_org_name", "");
        intent.putExtra("fromwhere", fromWhere);
        intent.putExtra("intent_is_show_selectAll", showSelectAll);
        intent.putExtra("is_show_bottom_btn_selected_empty", showBottomBtnWhenEmpty);
        intent.putExtra("IS_FROM_UnallotPersonSelect", true);
        intent.putExtra("intent_extra_from_chatting", isFromChatting);
        intent.putExtra("extra_intent_groupid_from_chat", groupId);
        intent.putExtra("is_show_myself", isShowMe);
        ((Activity) context).startActivityForResult(intent, 291);
    }

    @Override
    public void finishWithResult() {
        // Only sets the result and does not finish; goBack finishes right after calling this.
        Intent data = new Intent();
        ObjectHolder.getInstance().setValue(selectedPersons);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void openGroupChat() {
        // A department admin opens the existing group chat when chatGroupId is known, or else the
        // create-group screen. An app admin at the top level gets the management screen. Both use
        // request code 7, which reloads on return.
        if (isCurrentUserAdmin(orgResponse)) {
            if (!TextUtils.isEmpty(chatGroupId)) {
                Intent intent = new Intent();
                intent.setClass(context, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("groupId", chatGroupId);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, CreateDeptGroupNewActivity.class);
                intent.putExtra("intent_from_org_name", orgResponse.getName());
                intent.putExtra("intent_from_current_persons_count", orgResponse.personCountAll);
                intent.putExtra("intent_fron_orgid", orgResponse.getId());
                intent.putExtra("intent_from_org_orgperonsresponse", orgResponse);
                ((Activity) context).startActivityForResult(intent, 7);
            }
        } else {
            //如果是管理员查看自己 根节点
            if (Me.get().isAdmin() && orgResponse != null && TextUtils.isEmpty(orgResponse.parentId)) {
                EventTracker.trackEvent("contact_mng_manage_open");
                Intent intent = new Intent();
                intent.setClass(context, NavOrgManagementActivity.class);
                ((Activity) context).startActivityForResult(intent, 7);
                EventTracker.trackEvent("contact_mng_open");
            }
        }
    }

    @Override
    public void openSearch() {
        // Search is set up for multi-selecting people only, with no groups, apps or messages. The
        // selection goes through ObjectHolder, and code 291 handles the result.
        SearchParams searchParams = new SearchParams();
        Intent intent = new Intent();
        intent.setClass(context, SearchCommonActivity.class);
        intent.putExtra("forward_multi_mode", false);

        searchParams.setForwardMode(false);
        searchParams.setSearchType(0);
        searchParams.setShowPersons(true);
        searchParams.setMultiSelect(true);
        searchParams.setShowGroups(false);
        searchParams.setFromOrgSelect(true);
        searchParams.setShowApps(false);
        searchParams.setShowMe(isShowMe);
        searchParams.setShowMessages(false);
        searchParams.setSelectMode(true);
        searchParams.setFromSelectConcernPersons(isFromSelectConcernPersons);
        ObjectHolder.getInstance().setValue(selectedPersons);
        intent.putExtra("search_param", searchParams);
        ((Activity) context).startActivityForResult(intent, 291);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void adminLogin() {
        // Both callbacks are empty, so the result of this request changes nothing here.
        AdminLoginRequest request = new AdminLoginRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onFail(NetworkException exception) {
            }

            @Override
            protected void onSuccess(Void o) {
            }
        });
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void refreshOrg() {
        // Rebuilds in default order but leaves the ascending field as it was, so the next
        // toggleSort flips from that earlier value.
        if (navOrgModel != null) {
            navOrgModel.buildItems(orgResponse, false);
            view.showItems(items);
        }
    }

    @Override
    public void onOrgClick(OrgInfo orgInfo, OrgCheckItem item) {
        // The limit check, which counts the department's personCount, runs only when an unchecked
        // row is being checked; unchecking is never blocked.
        if (null != item && !item.isChecked() && SelectionLimitChecker.getInstance().checkMaxSelectedWithExtra(context, checkType, selectedPersons, orgInfo.personCount))
            return;
        selectOrgMembers(orgInfo.id, item, false, false);
    }

    @Override
    public void onAdminStateChanged(boolean isAdmin, boolean isError, String preFix) {
        // The stored flag later becomes the cancel argument in onSelectAll.
        hasError = isError;
        view.showAdminState(isAdmin, isError, preFix);
        if (orgResponse != null && TextUtils.isEmpty(orgResponse.getParentId())) {
            view.showParentOrgBar(false);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // An invalid drop reloads the department so the list returns to the server's order.
        if (!canMoveItem(fromPosition, toPosition, orgResponse)) {
            loadOrg((orgResponse == null) ? "" : orgResponse.getId());
            return;
        }
        if (items == null || items.isEmpty() || orgResponse == null) {
            return;
        }
        // The row is moved in place in the shared list, then the department order is read back
        // from it. For example, rows [P, O1, O2, O3] moved from 1 to 3 become [P, O2, O3, O1], and
        // the ids sent are [O2, O3, O1].
        OrgCheckItem item = (OrgCheckItem) items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, item);
        List<OrgInfo> orgList = new ArrayList<OrgInfo>();
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) instanceof OrgCheckItem) {
                OrgCheckItem oci = (OrgCheckItem) items.get(index);
                if (oci != null && oci.getOrgInfo() != null) {
                    orgList.add(oci.getOrgInfo());
                }
            }
        }

        List<String> allOrgIds = new ArrayList<String>();
        for (int i = 0; i < orgList.size(); i++) {
            // People, blank ids and the fixed unassigned-people row id are left out, so only real
            // departments are reordered.
            if (!orgList.get(i).isPerson()
                    && !StringUtils2.isEmpty(orgList.get(i).getId())
                    && !orgList.get(i).getId()
                    .equals("unallotpersonid_20170118")) {
                allOrgIds.add(orgList.get(i).getId());
            }
        }
        JSONArray array = new JSONArray(allOrgIds);
        String open_eid = Me.get().open_eid;
        String org_id = orgResponse.getId();
        if (StringUtils2.isEmpty(org_id)) {
            org_id = "";
        }
        submitOrgOrder(open_eid, org_id, array);
    }

    @Override
    public void setItems(List<Object> items) {
        // The reference is kept, not copied, so the presenter and its caller share one list.
        this.items = items;
    }

    @Override
    public void setPendingPersons(List<PersonDetail> personDetails) {
        // A null argument keeps the previous pending list.
        if (personDetails != null) {
            pendingPersons.clear();
            pendingPersons.addAll(personDetails);
        }
    }

    @Override
    public void onSelectAll(boolean isSelected) {
        if (null == pendingPersons || pendingPersons.isEmpty()) {
            return;
        }
        for (int i = 0; i < pendingPersons.size(); i++) {
            setPersonSelected(pendingPersons.get(i), !hasError);
        }
        refreshViews();
    }

    @Override
    public void onConfirmOrg(boolean isSelected) {
        // The limit counts the whole department, using personCountAll, only when selecting. This
        // reads orgResponse without a null check, so a department must be loaded.
        if (isSelected && SelectionLimitChecker.getInstance().checkMaxSelectedWithExtra(context, checkType, selectedPersons, orgResponse.personCountAll)) {
            return;
        }
        selectOrgMembers(orgResponse.id, null, true, isSelected);
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String id;
        // Request codes: 2 reloads for an admin on OK; 3 reloads on OK; 4 adds the members from
        // ObjectHolder; 5 handles a department edit; 6 passes the department header result up; 291
        // takes a selection back from a child; 7 returns from management or group chat. Any other
        // code is ignored.
        if (2 == requestCode) {
            if (!Me.get().isAdmin() || Activity.RESULT_OK != resultCode || null == orgResponse) {
                return;
            }
            id = orgResponse.getId();
        } else if (3 == requestCode) {
            if (Activity.RESULT_OK != resultCode || null == orgResponse) {
                return;
            }
            id = orgResponse.getId();
        } else if (4 == requestCode) {
            // 从添加组织成员返回
            if (Activity.RESULT_OK == resultCode && null != intent) {
                @SuppressWarnings("unchecked")
                List<PersonDetail> persons = (List<PersonDetail>) ObjectHolder
                        .getInstance().getValue();
                addMembers(persons);
                // Cleared so the same list is not added again later.
                ObjectHolder.getInstance().setValue(null);
            }
            return;
        } else if (5 == requestCode) {
            if (null != orgResponse) {
                // The add-people tip is refreshed on every return with code 5, even a cancelled
                // one.
                updateManageButton(orgResponse);
            }

            if (Activity.RESULT_OK != resultCode || null == intent) {
                return;
            }

            // A deleted current department cannot be reloaded, so the screen moves to its parent,
            // or closes at the top level.
            if (intent.getBooleanExtra("intent_is_from_delete_curorg", false)) {
                // 当前部门已被删除
                goBack();
                return;
            }

            if (null == orgResponse) {
                return;
            }
            id = orgResponse.getId();
        } else if (6 == requestCode) {
            if (Activity.RESULT_OK == resultCode && null != intent) {
                String deptName = intent.getStringExtra("req_setdeptheader_deptname");
                String orgId = intent.getStringExtra("req_setdeptheader_orgid");
                List<PersonDetail> manager = (List<PersonDetail>) intent.getSerializableExtra("req_set_deptheader_result");
                Intent data = new Intent();
                data.putExtra("req_setdeptheader_deptname", deptName);
                data.putExtra("req_setdeptheader_orgid", orgId);
                data.putExtra("req_set_deptheader_result", (Serializable) manager);
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
            }
            return;
        } else if (291 == requestCode) {
            if (null == intent) {
                return;
            }
            List<PersonDetail> resultList = new ArrayList<PersonDetail>();
            @SuppressWarnings("unchecked")
            List<PersonDetail> result = (List<PersonDetail>) ObjectHolder
                    .getInstance().getValue();
            if (result != null) {
                resultList.addAll(result);
            }

            // Without the confirm flag, the child screen only edited the selection, so its list
            // replaces this one: [A,B] sent and [B,C] returned leaves [B,C]. With the flag, the
            // child confirmed, and this screen passes the same Intent up and closes.
            if (!intent.getBooleanExtra("intent_is_confirm_to_end", false)) {
                selectedPersons.clear();
                if (resultList.size() > 0) {
                    selectedPersons.addAll(resultList);
                }

                // 未分配人员为0,直接返回
                if (orgResponse != null && orgResponse.isOrgEmpty() && orgResponse.unallotPersonCount <= 0) {
                    ((Activity) context).finish();
                    return;
                } else {
                    loadOrg(orgResponse != null ? orgResponse.getId() : "");
                }
                ObjectHolder.getInstance().clear();
            } else {
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }

            return;
        } else if (7 == requestCode) {
            // The view is told first; then the department reloads, with an empty id if none was
            // loaded.
            view.onReturnFromManagement();
            if (null != orgResponse) {
                id = orgResponse.getId();
            } else {
                id = "";
            }
        } else {
            return;
        }

        loadOrg(id);
    }

    /**
     * 加载组织结构
     */
    @Override
    public void loadOrg(final String org_id) {
        // Cleared so openGroupChat does not use the group of the previously shown department while
        // the new lookup is pending.
        chatGroupId = "";

        LoadingDialogManager.getInstance().showDialogWithMessage(
                context, context.getString(R.string.contact_please_wait));

        // For example, type -1 gives getAllType 2 and the getClientOrgCasvirPersons path; type 0
        // or 1 gives getOrgAndPersons.
        int getAllType = type != -1 ? 1 : 2;

        url = UrlUtils.getFullUrl((getAllType == 2) ? "openaccess/contacts/getClientOrgCasvirPersons"
                : "openaccess/contacts/getOrgAndPersons");
        GetClientOrgsRequest request = new GetClientOrgsRequest(url,
                new Response.ResponseCallback<OrgPeronsResponse>() {
                    @Override
                    protected void onFail(NetworkException exception) {
                        // On failure the previous department stays in orgResponse, and the screen
                        // is left unchanged.
                        ToastUtils.showToast(context, exception.getErrorMessage());
                        LoadingDialogManager.getInstance().dismissDialog();
                        hasError = false;
                    }

                    @Override
                    protected void onSuccess(OrgPeronsResponse resp) {
                        // 处理响应
                        if (ActivityUtil.isActivityDestroyed(context)) {
                            return;
                        }
                        // When opened to set a department header from a light app, the loaded
                        // department only feeds the settings screen and is never shown here.
                        if (isFromLightAppSetDeptHeader) {
                            LoadingDialogManager.getInstance().dismissDialog();
                            openDeptSettings(resp);
                            return;
                        }

                        if (handleEmptyOrg(resp)) {
                            LoadingDialogManager.getInstance().dismissDialog();
                            return;
                        }

                        hasError = false;
                        ascending = false;

                        // Stored before the update calls because updateRightButton and later
                        // selection code read the field.
                        orgResponse = resp;

                        updateRightButton(resp);
                        updateEmptyState(resp);
                        updateAddButton(resp);
                        updateParentOrgs(resp);
                        updateAdminButton(resp);

                        // The model needs the mode and the current selection before buildItems so
                        // rows come out with the right circles. beginLoad and endLoad bracket the
                        // work that uses this response.
                        navOrgModel.setMultiChoice(isMultiChoice);
                        navOrgModel.setSelectedPersons(selectedPersons);
                        navOrgModel.beginLoad();
                        navOrgModel.buildItems(resp, false);
                        LoadingDialogManager.getInstance().dismissDialog();
                        view.showItems(items);
                        view.showSelectedPersons(selectedPersons);

                        updateSettingButton(resp);
                        updateHeaderButton(resp);
                        updateUnallotButton(resp);
                        updateConcernButton(resp);

                        loadGroupId(resp);
                        // In new-style select mode each loaded department is cached by id.
                        if (TeamCache.isNewContactSelectedStyle() && isSelectMode) {
                            OrgResponseCache.getInstance().cacheResponse(resp.id, resp);
                        }
                        navOrgModel.endLoad();
                    }
                });

        request.setOrgId(org_id);
        // The request type is concernPersonsType when picking concern persons; otherwise 1
        // normally, or 2 in org-hidden mode.
        request.setType(isFromSelectConcernPersons ? concernPersonsType : (!isOrgHiddenMode ? 1 : 2));
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void setIntent(Intent intent) {
        // initFromIntent builds the selection and the model, so this must run before loadOrg or
        // any selection method; calling it again resets both.
        this.intent = intent;
        initFromIntent();
    }

}
