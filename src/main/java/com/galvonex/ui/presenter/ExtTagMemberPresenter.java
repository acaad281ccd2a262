/*
 * Holds the member list for an external friend tag, or for a role's sign admins, and keeps the
 * contact-select view in step with it. Members come either from the tag's own user ids or from a
 * server lookup of a role's admin ids. In both cases they are resolved through the local person
 * cache, sorted and shown with their index letters. After a load, a list of pre-picked persons
 * kept in the shared ObjectHolder is handed to the view and the holder is emptied. Edits to the
 * tag are sent to the server and, on success, applied to the same local list that search filters.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.PersonNameUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.domain.ExtFriendTagInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DeleteexttagRequest;
import com.galvonex.request.EditexttaguserRequest;
import com.galvonex.request.GetAllSignAdminRequest;
import com.galvonex.ui.contract.ExtFriendTagsPresenter;
import com.galvonex.ui.view.ContactSelectView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExtTagMemberPresenter implements ExtFriendTagsPresenter {
    private ContactSelectView view;
    private Context context;
    /**
     * Starts empty and is refilled in place by each load; filterMembers and editTagMembers work on
     * whatever it holds at the time.
     */
    private List<PersonDetail> members = new ArrayList<>();
    /**
     * Read only while sign admins load: false drops the current user from the result, so setShowMe
     * must be called before loadSignAdminsByRole.
     */
    private boolean isShowMe = false;

    public ExtTagMemberPresenter(Context context) {
        this.context = context;
    }


    @Override
    public void setView(ContactSelectView view) {
        this.view = view;
    }


    @Override
    public boolean containsAllMembers(List<PersonDetail> members, List<PersonDetail> containers) {
        // Empty inputs give false, and so does a container list shorter than members. Example:
        // members a and b with containers b, c and a give a count of 2, equal to the size, so the
        // result is true.
        if (members == null || members.isEmpty()) {
            return false;
        }
        if (containers == null || containers.isEmpty()) {
            return false;
        }
        if (containers.size() < members.size()) {
            return false;
        }

        int count = 0;
        for (int i = 0; i < members.size(); i++) {
            PersonDetail member = members.get(i);
            if (containsMember(member, containers)) {
                count++;
            }
        }

        return count == members.size();
    }

    @Override
    public boolean containsMember(PersonDetail member, List<PersonDetail> containers) {
        if (member == null || containers == null) {
            return false;
        }
        for (int i = 0; i < containers.size(); i++) {
            PersonDetail container = containers.get(i);
            // Matches on id only, so member.id must be non-null, while a container's id may be
            // null.
            if (member.id.equals(container.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadExtTagMembers(ExtFriendTagInfo data) {
        if (data == null || data.getExtUsers() == null || data.getExtUsers().isEmpty()) {
            return;
        }

        NetworkTask.start(null,
                new NetworkTask.TaskCallback<Object>() {
                    List<PersonDetail> persons;

                    @Override
                    public void run(Object o) throws AbsException {
                        // The tag's ids are looked up with the flag true, unlike the false used
                        // for sign admins, and they skip the current-user and ignored-role
                        // filters.
                        persons = PersonCacheDao2.getInstance().queryByIdsWithActive(data.getExtUsers(), true);
                    }

                    @Override
                    public void onComplete(Object o) {
                        // Picked members are flushed only when persons were found here, whereas
                        // loadMembersByIds flushes on every completion.
                        if (persons != null && !persons.isEmpty()) {
                            if (members == null) {
                                members = new ArrayList<>();
                            }
                            members.clear();
                            members.addAll(PersonNameUtils.sortPersons(persons, "A"));
                            view.showPersons(members);
                            view.updateIndexLetters(PersonNameUtils.getIndexLetters(members));
                            flushPickedMembers();
                        }
                    }

                    @Override
                    public void onFail(Object o, AbsException e) {

                    }
                });
    }

    @Override
    public void editTagMembers(String tagName, List<PersonDetail> persons, boolean isRemove) {
        if (persons == null || persons.isEmpty()) {
            return;
        }
        EditexttaguserRequest request = new EditexttaguserRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                // On removal, every local entry whose id matches one of the sent persons is
                // dropped.
                if (isRemove) {
                    // Walks backwards so that removing index i does not shift the entries still to
                    // be checked. Example: members a, b and c with persons b leave a and c.
                    for (int i = members.size() - 1; i >= 0; i--) {
                        PersonDetail member = members.get(i);
                        if (containsMember(member, persons)) {
                            members.remove(i);
                        }
                    }

                } else {
                    // Adding replaces the whole local list with the persons just sent instead of
                    // appending to it.
                    members.clear();
                    members.addAll(persons);
                }
                // The shown list goes through filterPersons, while the index letters are built
                // from the full members list.
                view.showPersons(PersonNameUtils.filterPersons(members));
                view.updateIndexLetters(PersonNameUtils.getIndexLetters(members));
            }

            @Override
            protected void onFail(NetworkException error) {

            }
        });
        request.setTagName(tagName);
        JSONArray jsonArray = new JSONArray();
        // Persons with an empty id are left out of the request but still take part in the local
        // update on success.
        for (int i = 0; i < persons.size(); i++) {
            if (!StringUtils2.isEmpty(persons.get(i).id)) {
                jsonArray.put(persons.get(i).id);
            }
        }
        // Only one of the two id lists is sent; the other is set to null.
        if (isRemove) {
            request.setAddPersonIds(null);
            request.setDelPersonIds(jsonArray);
        } else {
            request.setAddPersonIds(jsonArray);
            request.setDelPersonIds(null);
        }
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void setShowMe(boolean isShowMe) {
        this.isShowMe = isShowMe;
    }

    @Override
    public void filterMembers(String content) {
        // An empty query restores the full members list; any other text is matched by
        // searchMembers.
        if (StringUtils2.isEmpty(content)) {
            view.showPersons(members);
            view.updateIndexLetters(PersonNameUtils.getIndexLetters(members));
        } else {
            searchMembers(content);
        }
    }

    @Override
    public void deleteExtTag(String tagName) {
        DeleteexttagRequest request = new DeleteexttagRequest(new Response.ResponseCallback<Void>() {
            // Needs the context to be an Activity; the screen closes only after the server
            // confirms the deletion.
            @Override
            protected void onSuccess(Void data) {
                ((Activity) context).finish();
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(context, error.getErrorMessage());
            }
        });
        request.setTagName(tagName);
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void loadSignAdminsByRole(String roleid) {
        if (StringUtils2.isEmpty(roleid)) {
            return;
        }
        GetAllSignAdminRequest request = new GetAllSignAdminRequest(new Response.ResponseCallback<List<String>>() {
            @Override
            protected void onSuccess(List<String> data) {
                // An empty admin list still flushes the picked members, so a held selection
                // reaches the view even when there are no admins to show.
                if (data != null && data.size() > 0) {
                    loadMembersByIds(data);
                } else {
                    flushPickedMembers();
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(context, error.getErrorMessage());
            }
        });
        request.setRoleId(roleid);
        NetworkManager.getInstance().enqueue(request);
    }

    // Passes the held members to the view, then empties the holder
    private void flushPickedMembers() {
        List<PersonDetail> pickedMembers = new ArrayList<>();
        // The holder's value is cast to a raw List and its elements are copied into a new list
        // before the holder is cleared. When the value is null the view is told nothing, but the
        // holder is still cleared.
        if ((List) ObjectHolder.getInstance().getValue() != null) {
            pickedMembers.addAll((List) ObjectHolder.getInstance().getValue());
            view.showSelectedPersons(pickedMembers);
        }
        ObjectHolder.getInstance().clear();
    }

    private void loadMembersByIds(List<String> ids) {
        NetworkTask.start(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> persons;

            @Override
            public void run(Object o) throws AbsException {
                // Both filters edit the looked-up list in place before onComplete sorts it.
                persons = PersonCacheDao2.getInstance().queryByIdsWithActive(ids, false);
                if (!isShowMe) {
                    removeCurrentMe(persons);
                }
                removeExcludedRoles(persons);
            }

            @Override
            public void onComplete(Object o) {
                if (persons != null && !persons.isEmpty()) {
                    if (members == null) {
                        members = new ArrayList<>();
                    }
                    members.clear();
                    members.addAll(PersonNameUtils.sortPersons(persons, "A"));
                    view.showPersons(members);
                    view.updateIndexLetters(PersonNameUtils.getIndexLetters(members));
                }
                // Runs whether or not any persons were found.
                flushPickedMembers();
            }

            @Override
            public void onFail(Object o, AbsException e) {

            }
        });
    }

    private void removeCurrentMe(List<PersonDetail> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // Stops at the first match, so at most one entry is removed. The break also keeps the
        // forward loop correct after a removal.
        for (int i = 0; i < beans.size(); i++) {
            PersonDetail person = beans.get(i);
            if (Me.get().isCurrentMe(person.id)) {
                beans.remove(i);
                break;
            }
        }
    }

    // Drops persons whose oid is in the ignore list of the role screens
    private void removeExcludedRoles(List<PersonDetail> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // The RoleGroupsMainActivity list is used whenever it is non-empty. The
        // PersonContactRolesActivity list is used only when the first is null or empty, and the
        // two are never combined.
        List<String> roleIds = null;
        if (RoleGroupsMainActivity.ignoredPersonIds != null && !RoleGroupsMainActivity.ignoredPersonIds.isEmpty()) {
            roleIds = RoleGroupsMainActivity.ignoredPersonIds;
        } else if (PersonContactRolesActivity.ignoredPersonIds != null && !PersonContactRolesActivity.ignoredPersonIds.isEmpty()) {
            roleIds = PersonContactRolesActivity.ignoredPersonIds;
        }
        if (roleIds != null && !roleIds.isEmpty()) {
            for (int i = beans.size() - 1; i >= 0; i--) {
                PersonDetail bean = beans.get(i);
                // Persons with an empty oid are always kept.
                if (!TextUtils.isEmpty(bean.oid) && roleIds.contains(bean.oid)) {
                    beans.remove(i);
                }
            }
        }
    }

    private void searchMembers(String content) {
        // With no members the view is left as it is.
        if (members != null && members.size() > 0) {
            List<PersonDetail> subList = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                PersonDetail model = members.get(i);
                // Matching is a plain, case-sensitive substring test on name, defaultPhone and
                // pinyin.
                if (!StringUtils2.isEmpty(model.name) && model.name.contains(content)) {
                    subList.add(model);
                }
                if (!StringUtils2.isEmpty(model.defaultPhone) && model.defaultPhone.contains(content)) {
                    subList.add(model);
                }

                if (!StringUtils2.isEmpty(model.pinyin) && model.pinyin.contains(content)) {
                    subList.add(model);
                }
            }
            view.showPersons(subList);
            view.updateIndexLetters(PersonNameUtils.getIndexLetters(subList));
        }
    }

}
