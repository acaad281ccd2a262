package com.galvonex.contact.invite;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.EditText;

import com.melvenix.android.dao.MelvenixProvider;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.event.PersonSelectEvent;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.share.ShareTargetSelector;
import com.galvonex.contact.view.ContactListView;
import com.galvonex.data.ExtIdListInfo;
import com.galvonex.domain.ExtIdInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateBatchUnverifiedUserRequest;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data side of the address-book screens. Mode 1: the external friends list; 2: the phone address
 * book picker; 3: that picker opened for external friends. It loads the phone's contacts (for
 * secret organisations, which have no cursor) and the cached external friends, searches them,
 * and turns a phone contact into an external user of the company (added or opened).
 */
public class ContactDataPresenter {

    private final Activity activity;
    private final int mode;
    private ContactListView view;
    private boolean selectedMode;
    private boolean showMyself;
    private String groupId;
    private final Set<String> groupMemberIds = new HashSet<String>();
    private final List<PersonDetail> phonePersons = new ArrayList<PersonDetail>();

    public ContactDataPresenter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void attachView(ContactListView view) {
        this.view = view;
    }

    public void setSelectedMode(boolean selectedMode) {
        this.selectedMode = selectedMode;
    }

    public void setShowMyself(boolean showMyself) {
        this.showMyself = showMyself;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * When the picker (modes 2 and 3) selects for a group, its members are read so that they
     * cannot be picked again.
     */
    public void onCreate() {
        if (mode == 1 || !selectedMode || TextUtils.isEmpty(groupId)) {
            return;
        }
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> members;

            @Override
            public void run(Object o) throws AbsException {
                members = Cache.loadGroupParticipants(groupId);
            }

            @Override
            public void onSuccess(Object o) {
                if (members != null) {
                    for (PersonDetail member : members) {
                        if (member != null && member.id != null) {
                            groupMemberIds.add(member.id);
                        }
                    }
                }
            }

            @Override
            public void onFail(Object o, AbsException e) {
            }
        });
    }

    /** Me (unless the screen shows me) and members of the group being added to. */
    public boolean isUnselectable(PersonDetail person) {
        if (person == null) {
            return true;
        }
        if (!showMyself && person.id != null && person.id.equals(Me.get().id)) {
            return true;
        }
        return person.id != null && groupMemberIds.contains(person.id);
    }

    /** Same id, or for contacts without one the same phone number. */
    public boolean isSelected(PersonDetail person, List<PersonDetail> selected) {
        if (person == null || selected == null) {
            return false;
        }
        for (PersonDetail one : selected) {
            if (one == null) {
                continue;
            }
            if (!TextUtils.isEmpty(person.id) && person.id.equals(one.id)) {
                return true;
            }
            if (TextUtils.isEmpty(person.id) && TextUtils.isEmpty(one.id)
                    && !TextUtils.isEmpty(person.defaultPhone) && person.defaultPhone.equals(one.defaultPhone)) {
                return true;
            }
        }
        return false;
    }

    /** Reads the phone's address book (name and number per row) and shows it. */
    public void syncContacts() {
        view.onSearchStateChanged(false);
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> loaded = new ArrayList<PersonDetail>();

            @Override
            public void run(Object o) throws AbsException {
                Cursor c = null;
                try {
                    c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER},
                            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                    while (c != null && c.moveToNext()) {
                        PersonDetail person = new PersonDetail();
                        person.name = c.getString(0);
                        person.defaultPhone = c.getString(1) == null ? null : c.getString(1).replace(" ", "");
                        person.id = "";
                        loaded.add(person);
                    }
                } catch (SecurityException e) {
                    // no permission: nothing to show
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                phonePersons.clear();
                phonePersons.addAll(loaded);
                view.onPersonsLoaded(new ArrayList<PersonDetail>(phonePersons), false);
            }

            @Override
            public void onFail(Object o, AbsException e) {
                view.onPersonsLoaded(null, true);
            }
        });
    }

    /** The loaded phone contacts whose name or number holds text. */
    public void search(String text) {
        List<PersonDetail> found = new ArrayList<PersonDetail>();
        for (PersonDetail person : phonePersons) {
            if ((person.name != null && person.name.contains(text))
                    || (person.defaultPhone != null && person.defaultPhone.contains(text))) {
                found.add(person);
            }
        }
        view.onSearchTextChanged(text);
        view.onPersonsLoaded(found, false);
    }

    /** A new cursor is on screen: the list shows instead of the search or permission state. */
    public void onCursorChanged() {
        view.onSearchStateChanged(false);
    }

    /** Reads the external friends (extstatus 1) cached on this device, in full. */
    public void refreshData() {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> loaded = new ArrayList<PersonDetail>();

            @Override
            public void run(Object o) throws AbsException {
                Cursor c = null;
                try {
                    c = activity.getContentResolver().query(MelvenixProvider.outPersonUri, null,
                            "extstatus is not null and extstatus = 1", null, "sortLetterSort ASC,pinyin ASC");
                    while (c != null && c.moveToNext()) {
                        PersonDetail person = new PersonDetail();
                        person.id = column(c, "id");
                        person.name = column(c, "name");
                        person.defaultPhone = column(c, "defaultPhone");
                        loaded.add(person);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                view.onPersonsLoaded(loaded, true);
            }

            @Override
            public void onFail(Object o, AbsException e) {
            }
        });
    }

    private static String column(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return index < 0 ? null : c.getString(index);
    }

    /**
     * A contact that is no user yet (no id, or an "_yzjend" one) is made an external user with
     * the given source, then its profile opens; a user's profile opens at once.
     */
    public void handlePersonEvent(String regSource, String regSourceType, PersonSelectEvent event) {
        final PersonDetail person = event == null ? null : event.getPersonDetail();
        if (person == null) {
            return;
        }
        if (!TextUtils.isEmpty(person.id) && !person.id.endsWith("_yzjend")) {
            AppNavigator.openUserInfoNoFlags(activity, person);
            return;
        }
        createExtUser(person, regSource, regSourceType, new Runnable() {
            @Override
            public void run() {
                AppNavigator.openUserInfoNoFlags(activity, person);
            }
        });
    }

    public void handlePersonDetail(PersonSelectEvent event) {
        handlePersonEvent("EXTDETAIL", "TXLSHOUQUAN", event);
    }

    /** Adds the tapped phone contact as an external friend; the friends list reloads after. */
    public void doAddExtFriends(PersonSelectEvent event) {
        addExtFriend(event == null ? null : event.getPersonDetail());
    }

    /** Adds the number typed in the search box as an external friend. */
    public void addFriend(EditText searchEdit) {
        addExtFriend(personFromSearch(searchEdit));
    }

    private void addExtFriend(PersonDetail person) {
        if (person == null) {
            return;
        }
        createExtUser(person, "EXTFRIEND", "TXLSHOUQUAN", new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    /** Invites the number typed in the search box (nothing matched it): it becomes an external user. */
    public void inviteFromSearch(EditText searchEdit) {
        final PersonDetail person = personFromSearch(searchEdit);
        if (person == null) {
            return;
        }
        createExtUser(person, "INVITE", "TXLSHOUQUAN", new Runnable() {
            @Override
            public void run() {
                List<PersonDetail> invited = new ArrayList<PersonDetail>();
                invited.add(person);
                view.onPersonsSelected(invited);
            }
        });
    }

    private PersonDetail personFromSearch(EditText searchEdit) {
        String text = searchEdit == null ? "" : searchEdit.getText().toString().replace(" ", "").trim();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        PersonDetail person = new PersonDetail();
        person.id = "";
        person.name = text;
        person.defaultPhone = text;
        return person;
    }

    /**
     * Creates the contact as an unverified user of the company (createBatchUnverifiedUser); on
     * success the person takes its new id, is cached, and then runs.
     */
    private void createExtUser(final PersonDetail person, String regSource, String regSourceType, final Runnable then) {
        String userStr = buildUserJson(person, regSource, regSourceType);
        if (userStr == null) {
            return;
        }
        view.showLoading();
        CreateBatchUnverifiedUserRequest request = new CreateBatchUnverifiedUserRequest(
                new Response.ResponseCallback<ExtIdListInfo>() {
                    @Override
                    protected void onSuccess(ExtIdListInfo info) {
                        view.hideLoading();
                        List<ExtIdInfo> ids = info == null ? null : info.getExtIds();
                        if (ids == null || ids.isEmpty()) {
                            return;
                        }
                        PersonDetail created = ShareTargetSelector.toPersonDetail(ids.get(0));
                        person.id = created.id;
                        if (TextUtils.isEmpty(person.name)) {
                            person.name = created.name;
                        }
                        PersonCacheDao2.getInstance().saveDetail(person);
                        then.run();
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        view.hideLoading();
                        ToastUtils.show(activity, error.getErrorMessage());
                    }
                });
        request.setUserStr(new String(Base64.encodeBase64(userStr.getBytes())));
        request.setCreateSpace(1);
        NetworkManager.getInstance().submit(request);
    }

    private static String buildUserJson(PersonDetail person, String regSource, String regSourceType) {
        if (TextUtils.isEmpty(person.defaultPhone)) {
            return null;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("phone", person.defaultPhone);
            user.put("name", TextUtils.isEmpty(person.name) ? person.defaultPhone : person.name);
            user.put("ctxUserId", Me.get().getUserId());
            user.put("regSourceType", regSourceType);
            user.put("regSource", regSource);
            return new JSONArray().put(user).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
