/*
 * Shows a contact list in which a person can be opened, picked and returned, or collected into a
 * selection, and the list is fed either by a content-provider cursor or by a person list that
 * ContactDataPresenter fills. onCreate reads the intent flags, then builds the list, header,
 * bottom bar, adapters, search watcher and presenter in that order, and then starts loader 0. The
 * flags fromExtFriend and TeamCache.isSecretOrg() decide, in several places, which provider, which
 * adapter and which search path is used. The picks live in selectedPersons, which the adapters
 * share, and they are handed back through ObjectHolder or setResult.
 */
package com.galvonex.contact;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.squareup.otto.Subscribe;
import com.melvenix.android.dailog.ActionPopupWindow;
import com.melvenix.android.dao.MelvenixProvider;
import com.melvenix.android.dao.YZJkdweiboProvider;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.event.PersonSelectEvent;
import com.melvenix.android.event.VoiceEvent;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.invites.InvitesPhoneNumberActivity;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;
import com.galvonex.contact.view.ContactListView;
import com.galvonex.contact.adapters.ContactCursorAdapter;
import com.galvonex.contact.helper.ContactCountChecker;
import com.galvonex.contact.invite.ContactDataPresenter;
import com.galvonex.contact.personselected.view.PersonSelectBar;
import com.galvonex.contact.request.CheckMobileVisibleRangeByTokenRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.ui.common.CommonListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The loader callbacks use raw types, so onLoadFinished gets an Object and casts it to Cursor.
 * ContactListView is the view side that the presenter calls back through showLoading,
 * onPersonsLoaded, onSearchTextChanged and the other overrides below.
 */
public class CloudHubContactActivity extends SwipeBackActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener,
        ContactListView {
    /**
     * Request code 1 for ExtraFrendContactActivity. It is a final int with a constant initializer,
     * so it can serve as a case label in onActivityResult.
     */
    private final int requestCodeBase = 0x01;
    LinearLayout outsideFriendsLayout;
    TextView searchButton;
    EditText searchEdit;
    IndexableListView listView;
    LinearLayout headerView;
    ImageView clearButton;
    /**
     * The defaults of these flags match the defaults that initIntentData passes to
     * getBooleanExtra, so they also hold when the activity has no intent.
     */
    private boolean fromExtFriend = false;
    private boolean selectedMode = false;
    private boolean multiSelect = true;
    private boolean showBottomBtnWhenEmpty = false;
    private boolean showMyself = false;
    private TextView confirmButton;
    private HorizontalListView selectedListView;
    private SelectedPersonAdapter selectedPersonAdapter;
    TextView emptyView;
    private View permissionLayout;
    /**
     * Backs contactListAdapter, which is used for secret orgs. onPersonsLoaded replaces its
     * contents in place, and the item click reads from it by row index.
     */
    List<PersonDetail> persons;
    private String groupId;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private Runnable freeCallTipRunnable = new Runnable() {
        @Override
        public void run() {
            showFreeCallTip();
        }
    };
    /**
     * Replaces the default bottom bar when TeamCache.isPersonSelectBarEnabled() is true and the
     * screen is in selected mode (see initBottomBar).
     */
    PersonSelectBar personSelectBar = new PersonSelectBar();
    private String bottomButtonText;
    ContactDataPresenter presenter;
    private RelativeLayout selectBottomLayout;
    /**
     * These arrays hold three and four LIKE patterns, matching the number of ? placeholders in the
     * queries that use them.
     */
    String[] selectionArgs;
    String[] filterArgs;
    /**
     * Created in initIntentData and passed to the adapters. toggleSelectedPerson changes it in
     * place and then notifies those adapters.
     */
    private List<PersonDetail> selectedPersons;
    private ActionPopupWindow tipPopup;
    LinearLayout mobileInputLayout;
    Intent mIntent;
    ContactCursorAdapter contactAdapter;
    ContactListAdapter contactListAdapter;

    /**
     * Needs listView, selectedListView and confirmButton to exist already, so it runs after
     * initListView and initSelectedBar. refreshConfirmButton at the end dereferences
     * confirmButton.
     */
    private void initAdapter() {
        contactAdapter = new ContactCursorAdapter(this, persons,
                selectedPersons, null);
        selectedPersonAdapter = new SelectedPersonAdapter(this, selectedPersons);
        contactListAdapter = new ContactListAdapter(this, persons, selectedPersons, null);

        contactAdapter.setShowSections(true);
        contactAdapter.setShowActionButton(true);

        contactListAdapter.setShowSection(false);

        if (fromExtFriend) {
            contactAdapter.setExtFriendMode(true);
        }
        // This overrides the earlier setShowActionButton(true): in selected mode neither adapter
        // shows the per-row action button.
        if (selectedMode) {
            contactAdapter.setShowActionButton(false);
            contactListAdapter.setShowActionButton(false);
        } else {
            contactAdapter.setShowActionButton(true);
            contactListAdapter.setShowActionButton(true);
        }

        // Uses the cursor adapter unless this is a secret org outside ext-friend mode. The search
        // watcher and the item click test the same condition, so each reads from the adapter that
        // is actually on screen.
        if (fromExtFriend || !TeamCache.isSecretOrg()) {
            listView.setAdapter(contactAdapter);
        } else {
            listView.setAdapter(contactListAdapter);
        }
        selectedListView.setAdapter(selectedPersonAdapter);

        refreshConfirmButton();
    }

    /**
     * Passes 3 in ext-friend mode and 2 otherwise. The setters and attachView run before
     * presenter.onCreate, so the presenter has its mode, group id and view when it starts.
     */
    private void initPresenter() {
        if (fromExtFriend) {
            presenter = new ContactDataPresenter(this, 3);
        } else {
            presenter = new ContactDataPresenter(this, 2);
        }
        presenter.setSelectedMode(selectedMode);
        presenter.setShowMyself(showMyself);
        presenter.attachView(this);
        presenter.setGroupId(groupId);
        presenter.onCreate();
    }

    /**
     * Runs a fresh provider query for each filter request of the cursor adapter. The typed text is
     * wrapped in % for a substring LIKE match, so "li" becomes "%li%" in every placeholder.
     */
    private void initSearchWatcher() {
        contactAdapter
                .setFilterQueryProvider(new FilterQueryProvider() {
                    @Override
                    public Cursor runQuery(CharSequence prefix) {
                        // Both arrays are rebuilt on every query, although each query reads only
                        // one of them.
                        selectionArgs = new String[]{
                                "%" + prefix.toString() + "%",
                                "%" + prefix.toString() + "%",
                                "%" + prefix.toString() + "%"};
                        filterArgs = new String[]{
                                "%" + prefix.toString() + "%",
                                "%" + prefix.toString() + "%",
                                "%" + prefix.toString() + "%",
                                "%" + prefix.toString() + "%"};
                        if (fromExtFriend) {
                            // In ext-friend mode this searches contactName, name, defaultPhone and
                            // pinyin among active contact rows with ctFlag=1, using the same sort
                            // order as the loader.
                            return getContentResolver()
                                    .query(MelvenixProvider.contactPersonUri,
                                            null,
                                            "ctFlag=1 and contactUserStatus ='ACTIVE' and (contactName like ? or name like ? or defaultPhone like ? or pinyin like ?)",
                                            filterArgs,
                                            "sortLetterSort ASC,pinyin ASC");

                        } else {
                            if (TeamCache.isSecretOrg()) {
                                return getContentResolver()
                                        .query(YZJkdweiboProvider.secretPersonUri, null,
                                                "(name like ? or defaultPhone like ? or pinyin like ?)",
                                                selectionArgs,
                                                "sortLetterSort ASC,pinyin ASC");
                            } else {
                                // This uses the same fixed conditions as the loader in
                                // onCreateLoader, plus the three search columns. The projection
                                // adds "id AS _id" because Android's CursorAdapter needs an _id
                                // column.
                                return getContentResolver()
                                        .query(YZJkdweiboProvider.personUri,
                                                new String[]{"*", "id AS _id"},
                                                "personId != 'XT-10000' and ((status)&1)==1 and sychFlag=1 and personId not like 'EXT_%' and personId not like 'XT_%' and (name like ? or defaultPhone like ? or pinyin like ?)",
                                                selectionArgs,
                                                "sortLetterSort ASC,pinyin ASC");
                            }
                        }
                    }
                });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Shows the clear button only while the box holds text. This is tested on the
            // untrimmed text, so a box holding only spaces still shows it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = searchEdit.getText().toString();
                if (content != null && content.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            // The text is trimmed before filtering. In the secret-org path empty text shows the
            // empty view and returns before presenter.search, so it never searches for an empty
            // string.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (fromExtFriend || !TeamCache.isSecretOrg()) {
                    if (contactAdapter != null) {
                        contactAdapter.getFilter().filter(text);
                    }
                } else {
                    if (TextUtils.isEmpty(text)) {
                        showEmptyView();
                        return;
                    }
                    presenter.search(text);
                }
            }
        });
    }

    /**
     * Both lists are created before the intent is read, so later code can use them even when there
     * is no intent.
     */
    private void initIntentData() {
        mIntent = this.getIntent();
        persons = new ArrayList<PersonDetail>();
        selectedPersons = new ArrayList<PersonDetail>();
        if (mIntent != null) {
            fromExtFriend = mIntent.getBooleanExtra(
                    "intent_from_extfriend_activity", false);
            selectedMode = mIntent.getBooleanExtra(
                    "intent_is_selected_model", false);
            multiSelect = mIntent.getBooleanExtra(
                    "intent_is_multi", true);
            showBottomBtnWhenEmpty = mIntent.getBooleanExtra(
                    "is_show_bottom_btn_selected_empty",
                    false);
            showMyself = mIntent.getBooleanExtra(
                    "intent_is_show_myself", false);
            groupId = mIntent
                    .getStringExtra("intent_extra_groupid");
            if (fromExtFriend) {
                EventBusProvider.post(new VoiceEvent());
            }

            // In selected mode the earlier picks arrive through the ObjectHolder singleton, not
            // through the intent. The holder is cleared once they are copied, so a stale list is
            // not read again.
            if (selectedMode) {
                List<Object> list = (List<Object>) ObjectHolder.getInstance()
                        .getValue();
                if (list != null) {
                    selectedPersons.addAll((List<PersonDetail>) (List) list);
                    ObjectHolder.getInstance().clear();
                }
            }

            // A missing or empty extra falls back to the default button text resource.
            bottomButtonText = mIntent.getStringExtra("intent_personcontact_bottom_text");
            if (TextUtils.isEmpty(bottomButtonText)) {
                bottomButtonText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);
            }
        }
    }

    /**
     * Must run before initHeaderView, which adds its header to this listView.
     */
    private void initListView() {
        listView = (IndexableListView) this
                .findViewById(R.id.lv_cloudhub_all);

        permissionLayout = findViewById(R.id.invite_local_contact_permission);
        emptyView = (TextView) findViewById(R.id.tv_empty_data);

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(true);
        // Hides the soft keyboard on any touch and returns false, so scrolling and item clicks
        // still happen.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityUtil.hideSoftInput(CloudHubContactActivity.this);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                if (view == headerView) {
                    return;
                }
                // Turns a ListView position into an adapter index. With one header, position 3
                // becomes index 2, and a negative result (a header row) is ignored.
                int positionTemp = position - listView.getHeaderViewsCount();
                if (positionTemp < 0) {
                    return;
                }
                final PersonDetail person;
                // Takes the row from the same source that initAdapter attached to the list.
                if (fromExtFriend || !TeamCache.isSecretOrg()) {
                    person = (PersonDetail) contactAdapter.getItem(positionTemp);
                } else {
                    person = persons.get(positionTemp);
                }
                if (person == null) {
                    return;
                }
                if (fromExtFriend && selectedMode) {
                    if (presenter.isUnselectable(person)) {
                        return;
                    }
                }
                // This sets the status on the tapped PersonDetail object itself, before any branch
                // below runs.
                person.contactUserStatus = "ACTIVE";
                if (fromExtFriend) {
                    if (selectedMode) {
                        toggleSelectedPerson(person);
                    } else {
                        // A person with no id, or with the "_yzjend" suffix that addPhoneContact
                        // builds, goes to the presenter as a type 3 event. Anyone else opens the
                        // profile screen directly.
                        if (TextUtils.isEmpty(person.id) || person.id.endsWith("_yzjend")) {
                            PersonSelectEvent event = new PersonSelectEvent();
                            event.setPosition(positionTemp);
                            event.setPersonDetail(person);
                            event.setType(3);
                            presenter.handlePersonEvent("EXTDETAIL",
                                    "TXLSHOUQUAN", event);
                        } else {
                            AppNavigator.openUserInfoNoFlags(CloudHubContactActivity.this, person);
                        }
                    }
                } else {
                    // When the team setting allows it, the tapped person is returned at once.
                    // Otherwise the server is asked first, and finishing only happens in its async
                    // success callback.
                    if (TeamCache.isAllowHidePhoneUserCall()) {
                        List<PersonDetail> personDetails = new ArrayList<>();
                        personDetails.add(person);
                        // 选人逻辑处理
                        returnSelectedPersons(personDetails);
                        return;
                    }
                    // On success, true returns the person and false shows the hidden-phone toast.
                    // On a network failure the error message is shown as a toast and the screen
                    // stays open.
                    CheckMobileVisibleRangeByTokenRequest request = new CheckMobileVisibleRangeByTokenRequest(new Response.ResponseCallback<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean data) {
                            handleResult(data);
                        }

                        @Override
                        protected void onFail(NetworkException npe) {
                            ToastUtils.showMessage(CloudHubContactActivity.this, npe.getErrorMessage());
                        }

                        protected void handleResult(Boolean data) {
                            if (data) {// 可以选中
                                List<PersonDetail> personDetails = new ArrayList<>();
                                personDetails.add(person);
                                // 选人逻辑处理
                                returnSelectedPersons(personDetails);
                            } else {// 不可选中
                                ToastUtils.showMessage(CloudHubContactActivity.this, ContextUtils.getString2(R.string.contact_cloudhub_empty_hide_phone_error));
                            }
                        }
                    });
                    request.setCheckedPersonIds(person.id);
                    NetworkManager.getInstance().sendRequest(request);
                }
            }
        });
        // The listener does nothing, so taps on the empty view are taken without any action.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Inflates the header with no parent. The search button is hidden, the outside-friends entry
     * is hidden in ext-friend mode, and the phone-input entry appears only in selected mode. All
     * three clickable parts are handled in onClick.
     */
    private void initHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = (LinearLayout) inflater.inflate(
                R.layout.cloudhub_contact_headerview, null);

        outsideFriendsLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_to_outside_friends);
        mobileInputLayout = (LinearLayout) headerView.findViewById(R.id.ll_to_mobile_input);

        searchButton = (TextView) headerView.findViewById(R.id.searchBtn);
        searchButton.setVisibility(View.GONE);

        searchEdit = (EditText) headerView.findViewById(R.id.txtSearchedit);
        searchEdit.setHint(R.string.contact_extfriend_mobile_contact_search_hint);
        clearButton = (ImageView) headerView
                .findViewById(R.id.search_header_clear);

        if (fromExtFriend) {
            outsideFriendsLayout.setVisibility(View.GONE);
        }
        mobileInputLayout.setVisibility(selectedMode ? View.VISIBLE : View.GONE);
        listView.addHeaderView(headerView);

        outsideFriendsLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        mobileInputLayout.setOnClickListener(this);
    }

    /**
     * Used by the back key and the title bar's left button. In selected mode it returns the
     * current picks with confirm-to-end false, while the confirm button sends true. Outside
     * selected mode no result is set.
     */
    private void finishWithResult() {
        if (selectedMode) {
            Intent intent = new Intent();
            ObjectHolder.getInstance().setValue(selectedPersons);
            intent.putExtra("intent_is_confirm_to_end", false);
            setResult(Activity.RESULT_OK, intent);
        }
        this.finish();
    }

    /**
     * Builds a person from a typed phone entry. name and contactName fall back to the number when
     * the name is blank, but the id hash falls back only when the name is empty. For number "123"
     * and no name, the id is "123" + "123".hashCode(), which is 48690, giving "12348690_yzjend".
     */
    private void addPhoneContact(Intent data) {
        String phoneName = data.getStringExtra("result_name_back");
        String phoneNum = data.getStringExtra("result_phone_back");
        PersonDetail person = new PersonDetail();
        person.defaultPhone = phoneNum;
        person.name = StringUtils2.isBlank(phoneName) ? phoneNum : phoneName;
        person.contactName = StringUtils2.isBlank(phoneName) ? phoneNum
                : phoneName;
        String result = "";
        if (TextUtils.isEmpty(phoneName)) {
            result += phoneNum;
        } else {
            result += phoneName;
        }
        person.id = person.defaultPhone + result.hashCode() + "_yzjend";
        toggleSelectedPerson(person);
    }

    /**
     * When the select bar is in use, the default bottom layout is hidden and the bar's view is
     * added to the detail container. Its confirm action sends the same result as the confirm
     * button.
     */
    private void initBottomBar() {
        if (TeamCache.isPersonSelectBarEnabled() && selectedMode) {
            findViewById(R.id.person_select_bottom_layout).setVisibility(
                    View.GONE);
            ((RelativeLayout) findViewById(R.id.layout_detail_bottom))
                    .setVisibility(View.VISIBLE);
            View view = personSelectBar
                    .createView(new PersonSelectBar.Listener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            ObjectHolder.getInstance().setValue(
                                    selectedPersons);
                            intent.putExtra(
                                    "intent_is_confirm_to_end",
                                    true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onEdit() {
                            personSelectBar
                                    .showDetail(CloudHubContactActivity.this);
                        }
                    });
            ((RelativeLayout) findViewById(R.id.layout_detail_bottom)).addView(view);
        }
    }

    /**
     * The popup is not focusable and has a transparent background.
     */
    private void initPopup(int layoutId, int gravity) {
        tipPopup = new ActionPopupWindow(this,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.adminlocation_popupwindow_anim, layoutId, gravity);
        tipPopup.setFocusable(false);
        tipPopup.setBackgroundDrawable(this.getResources().getDrawable(
                R.color.transparent));
    }

    /**
     * Asks for READ_CONTACTS with request code 2001. If granted it loads contacts, and if denied
     * it shows the no-contacts state.
     */
    private void checkContactPermission() {
        requestPermission(2001, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                loadContacts();
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                showNoContactsState();
            }
        }, Manifest.permission.READ_CONTACTS);

    }

    /**
     * The preference is cleared before any check, so the tip is marked as seen even when it is not
     * shown. The popup is built on every call.
     */
    private void showFreeCallTip() {
        UserSettings.setContactExtPersonFreeCallTip(false);
        this.initPopup(R.layout.tip_contact_extperson_freecall,
                R.id.layout_add_deptmanager_dialog);
        tipPopup.getTextView().setText(
                getResources().getString(R.string.contact_extperson_free_call_tips));

        // getChildAt counts only visible rows. Index 1 is the row below the first visible one,
        // which is the first contact when the header is at the top.
        if (tipPopup.isShowing() || contactAdapter.getCursor() == null
                || contactAdapter.getCursor().getCount() <= 0
                || listView.getChildAt(1) == null) {
            return;
        }
        CommonListItem listItem = (CommonListItem) listView
                .getChildAt(1).findViewById(R.id.common_list_item);
        if (listItem != null) {
            ImageView callView = listItem.getContactInfoHolder()
                    .getCallView();
            if (callView != null)
                tipPopup.showAsDropDown(callView,
                        DensityUtils.dip2px(this, 0), DensityUtils.dip2px(this, 0));
        }
    }

    /**
     * The layout params are cast to RelativeLayout.LayoutParams, so the empty view must sit in a
     * RelativeLayout. It is pushed 110dp down, and in ext-friend mode it is hidden instead.
     */
    private void showEmptyView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView
                .getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dip2px(this, 110), 0, 0);
        emptyView.setLayoutParams(layoutParams);
        if (!fromExtFriend) {
            emptyView.setVisibility(View.VISIBLE);
            if (TeamCache.isSecretOrg()) {
                emptyView.setText(R.string.contact_cloudhub_empty_secret);
            } else {
                emptyView.setText(R.string.contact_cloudhub_empty_default);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initSelectedBar() {
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        selectedListView = (HorizontalListView) findViewById(R.id.hlv_selected_person);
        selectBottomLayout = (RelativeLayout) findViewById(R.id.person_select_bottom_layout);
        selectBottomLayout.setVisibility(selectedMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottom_select_persons).setVisibility(selectedMode ? View.VISIBLE : View.GONE);

        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position < 0) {
                    return;
                }
                PersonDetail person;
                person = selectedPersons.get(position);

                if (person == null) {
                    return;
                }
                toggleSelectedPerson(person);

            }
        });
        confirmButton.setOnClickListener(this);
        initBottomBar();
    }

    /**
     * The label shows the count when people are picked: with text "OK" and two picks it reads
     * "OK(2)". With nothing picked it is disabled unless showBottomBtnWhenEmpty is set.
     */
    private void refreshConfirmButton() {

        if (selectedPersons != null && !selectedPersons.isEmpty()) {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);

            confirmButton.setText(bottomButtonText + "(" + selectedPersons.size() + ")");
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);

            confirmButton.setText(bottomButtonText);
        }

        // This runs after the empty case, so the flag keeps the button enabled and clickable even
        // with no picks.
        if (showBottomBtnWhenEmpty) {
            confirmButton.setEnabled(true);
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
        }
        if (selectedMode && TeamCache.isPersonSelectBarEnabled()) {
            personSelectBar
                    .updateView(selectedPersons, showBottomBtnWhenEmpty,
                            bottomButtonText);
        }
    }

    /**
     * ContactCountChecker decides between the two callbacks. When contacts exist but the cursor is
     * empty or missing, below API 23 the permission layout shows, and otherwise the empty view
     * shows. The presenter syncs contacts in both cases.
     */
    private void loadContacts() {
        new ContactCountChecker(this, new ContactCountChecker.ContactCountCallback() {
            @Override
            public void onHasContacts() {
                if (contactAdapter != null && contactAdapter.getCursor() != null && contactAdapter.getCursor().getCount() > 0) {
                    permissionLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT < 23) {
                        permissionLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        permissionLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (presenter != null) {
                    presenter.syncContacts();
                }
            }

            @Override
            public void onNoContacts() {
                showNoContactsState();
            }
        }).checkContactPermission();
    }

    /**
     * With a loaded cursor the list stays visible, and without one the empty view shows. Either
     * way a tip dialog follows, and its button does nothing else.
     */
    private void showNoContactsState() {
        if (null != contactAdapter && null != contactAdapter.getCursor() && contactAdapter.getCursor().getCount() >= 0) {
            permissionLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        DialogHelper.showDialog(CloudHubContactActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, getString(R.string.contact_recommend_famous_tip3));
    }

    /**
     * Gives the adapter the new cursor before the presenter is told, so onCursorChanged sees the
     * new data. A null or empty cursor shows the empty view, and otherwise the outside-friends
     * entry appears outside ext-friend mode.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        contactAdapter.changeCursor(data);
        if (presenter != null) {
            presenter.onCursorChanged();
        }
        if (data == null || data.getCount() <= 0) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            outsideFriendsLayout
                    .setVisibility(fromExtFriend ? View.GONE : View.VISIBLE);
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the shared loading dialog with an empty message.
     */
    @Override
    public void showLoading() {
        LoadingDialogManager.getInstance().showDialogWithMessage(this, "");
    }

    @Override
    public void hideLoading() {
        if (LoadingDialogManager.getInstance().isShowing())
            LoadingDialogManager.getInstance().dismissDialog();
    }

    /**
     * The presenter pushes a selection here, but only the cursor adapter gets it. The method
     * returns if that adapter has not been built yet.
     */
    @Override
    public void onPersonsSelected(List<PersonDetail> persons) {
        if (contactAdapter == null) {
            return;
        }
        contactAdapter.setSelectedPersons(persons);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Otto delivers this only while the activity is registered, from onCreate until onDestroy.
     * Type 2 adds external friends, type 1 opens person detail, and any other type is ignored.
     */
    @Subscribe
    public void doAddExtFriends(PersonSelectEvent event) {
        if (presenter == null || event == null) {
            return;
        }
        if (event.getType() == 2) {
            presenter.doAddExtFriends(event);
        } else if (event.getType() == 1) {
            presenter.handlePersonDetail(event);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The header entries, the clear button, the confirm button and the invite button all come
     * here, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_to_outside_friends:
                Intent intent = new Intent(this, ExtraFrendContactActivity.class);
                startActivityForResult(intent, requestCodeBase);
                break;
            case R.id.ll_to_mobile_input:
                startPhoneInvite();
                break;
            case R.id.search_header_clear:
                searchEdit.setText("");
                break;
            // Returns the picks through ObjectHolder with confirm-to-end true, which tells the
            // caller the selection is final, unlike finishWithResult.
            case R.id.confirm_btn:
                Intent callIntent = new Intent();
                ObjectHolder.getInstance().setValue(selectedPersons);
                callIntent.putExtra("intent_is_confirm_to_end", true);
                setResult(Activity.RESULT_OK, callIntent);
                finish();
                break;
            case R.id.invite_local_contact_search_null_btn_invite:
                presenter.inviteFromSearch(searchEdit);
                break;
        }
    }

    /**
     * Request code 30 brings the typed number back to onActivityResult, which passes it to
     * addPhoneContact.
     */
    public void startPhoneInvite() {
        Intent intent = new Intent();
        intent.setClass(this, InvitesPhoneNumberActivity.class);
        intent.putExtra(
                "intent_is_from_mobilecontactselector",
                true);
        startActivityForResult(intent, 30);
    }

    /**
     * Code 1 passes the ext-friend picks straight on as this screen's own result and finishes.
     * Code 30 adds the typed phone entry to the selection, and only when the result is OK with
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeBase:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<PersonDetail> personDetails = (List<PersonDetail>) data.getSerializableExtra("goto_extrafriend_contact_result");
                    if (data == null)
                        return;
                    // 选人逻辑处理
                    returnSelectedPersons(personDetails);
                }
                break;
            case 30:
                if (data == null || Activity.RESULT_OK != resultCode)
                    return;
                addPhoneContact(data);
                break;

            default:
                break;
        }
    }

    /**
     * The order matters. The intent flags are read first because every init step reads them. The
     * list comes before the header that is added to it, the selected bar before initAdapter, which
     * uses confirmButton, and the adapter before the search watcher, which sets its filter
     * provider.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cloudhub_contact_main);
        initIntentData();

        initTitleBar(this);

        initListView();
        initHeaderView();
        initSelectedBar();
        initAdapter();
        initSearchWatcher();
        initPresenter();
        // Starts loader 0, which calls onCreateLoader. The event bus is registered last.
        this.getLoaderManager().initLoader(0, null, this);

        EventBusProvider.register(this);
    }

    /**
     * Ext-friend mode loads active contact rows with ctFlag=1. A secret org shows the empty view
     * and returns null, so no cursor loads and its rows come from the presenter. Otherwise the
     * org's person rows load with the same fixed conditions as the search query, minus the search
     * terms.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (fromExtFriend) {
            CursorLoader cloader = new CursorLoader(this,
                    MelvenixProvider.contactPersonUri, null,
                    "ctFlag=1 and contactUserStatus ='ACTIVE'",
                    null, "sortLetterSort ASC,pinyin ASC");
            return cloader;
        } else {
            if (TeamCache.isSecretOrg()) {
                showEmptyView();
                return null;
            } else {
                CursorLoader loader = new CursorLoader(this,
                        YZJkdweiboProvider.personUri,
                        new String[]{"*", "id AS _id"},
                        "personId != 'XT-10000' and ((status)&1)==1 and sychFlag=1 and personId not like 'EXT_%' and personId not like 'XT_%'", null,
                        "sortLetterSort ASC,pinyin ASC");
                return loader;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.unregister(this);
    }

    /**
     * The cast is needed because the callbacks are declared without type arguments.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    /**
     * Drops the adapter's cursor when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        contactAdapter.changeCursor(null);
    }

    /**
     * The title depends on ext-friend mode and the right button is hidden. The left button acts
     * like back, returning picks through finishWithResult.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (fromExtFriend) {
            this.titleBar.setTopTitle(R.string.extfriend_mobile_contact);
        } else {
            this.titleBar.setTopTitle(R.string.contact_yzj_contact);
        }
        this.titleBar.setRightBtnStatus(View.INVISIBLE);
        this.titleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    /**
     * A null or empty result shows the empty view and leaves the earlier persons in place.
     * Otherwise the shared list is refilled in place, which contactListAdapter reads.
     */
    @Override
    public void onPersonsLoaded(List<PersonDetail> persons, boolean isFail) {
        if (persons == null || persons.isEmpty()) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            this.persons.clear();
            this.persons.addAll(persons);
            contactListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both branches set the search key, with an empty string when there is no text. They refresh
     * the fast-scroll index so its sections follow the adapter's current sections.
     */
    @Override
    public void onSearchTextChanged(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            contactAdapter.setSearchKey(newText);
            if (listView.getmScroller() != null) {
                listView.getmScroller().setSections(
                        (String[]) contactAdapter.getSections());
            }
        } else {
            contactAdapter.setSearchKey("");
            if (listView.getmScroller() != null) {
                listView.getmScroller().setSections(
                        (String[]) contactAdapter.getSections());
            }
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * When search starts it goes through the contacts permission check. When it ends the list
     * shows again and the other two views are hidden.
     */
    @Override
    public void onSearchStateChanged(boolean start) {
        if (start) {
            checkContactPermission();
        } else {
            listView.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored. Otherwise the list is cast to Serializable for the intent extra, so
     * callers must pass a serializable list such as ArrayList.
     */
    private void returnSelectedPersons(List<PersonDetail> personDetails) {
        if (personDetails == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("select_cloudhub_contact_result", (Serializable) personDetails);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * People whose isShowInSelectViewBottm is false cannot be picked. In single-select mode the
     * pick replaces the whole list. In multi-select mode presenter.isSelected decides whether the
     * person is already picked, while List.remove matches by equals. Both adapters and the button
     * are refreshed afterwards.
     */
    private void toggleSelectedPerson(PersonDetail person) {
        if (person == null)
            return;
        if (!person.isShowInSelectViewBottm) {
            return;
        }
        if (!multiSelect) {
            selectedPersons.clear();
            selectedPersons.add(person);
        } else {
            if (presenter
                    .isSelected(person, selectedPersons)) {
                if (selectedPersons.indexOf(person) >= 0) {
                    selectedPersons.remove(person);
                }
            } else {
                selectedPersons.add(person);
            }
        }
        selectedPersonAdapter.notifyDataSetChanged();
        contactAdapter.notifyDataSetChanged();
        refreshConfirmButton();
    }
}
