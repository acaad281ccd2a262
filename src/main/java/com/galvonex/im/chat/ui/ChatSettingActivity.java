package com.galvonex.im.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.group.setting.invite.GroupHost;
import com.galvonex.im.group.setting.invite.GroupMemberInviter;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's settings (AppNavigator.openGroupSettingFromMsg: "groupId", else the one-to-one chat with
 * "userId"): its name and members; "Add members" opens the person picker (an outside group's
 * offers the outside friends, where the chat can be left), whose choice the GroupMemberInviter adds to the group (a one-to-one chat becomes a new group).
 */
public class ChatSettingActivity extends SwipeBackActivity implements GroupHost, GroupMemberInviter.InviteCallback {

    private static final int REQUEST_ADD_MEMBERS = 1;

    private Group group;
    private GroupMemberInviter inviter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_setting);
        group = GroupCacheItem.loadGroup(getIntent().getStringExtra("groupId"), getIntent().getStringExtra("userId"));
        GroupCacheItem.loadPaticipant(group);
        inviter = new GroupMemberInviter(this, this, this);
        findViewById(R.id.chat_setting_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonContactResultBackType backType = new PersonContactResultBackType();
                backType.setNeedSelectPersonId(true);
                Intent pick = new Intent(ChatSettingActivity.this, PersonContactsSelectActivity.class);
                pick.putExtra("personcontactselect_needresult_type", backType);
                pick.putExtra("intent_extra_groupid", group != null ? group.groupId : null);
                pick.putExtra("is_from_chatsetting_and_ext_group", group != null && group.isExtGroup());
                // From the chat: its members stay out of the list; an outside group offers the outside friends.
                pick.putExtra("intent_extra_from_chatting", true);
                PersonContactUIInfo ui = new PersonContactUIInfo();
                ui.setShowExtraFriendView(group != null && group.isExtGroup());
                pick.putExtra("intent_personcontact_select_personcontactuiinfo", ui);
                startActivityForResult(pick, REQUEST_ADD_MEMBERS);
            }
        });
        showGroup();
    }

    private void showGroup() {
        ((TextView) findViewById(R.id.chat_setting_name)).setText(group != null ? group.groupName : "");
        List<String> names = new ArrayList<>();
        names.add(Me.get().name);
        for (PersonDetail p : group != null ? group.paticipant : new ArrayList<PersonDetail>()) {
            names.add(TextUtils.isEmpty(p.name) ? p.id : p.name);
        }
        ((ListView) findViewById(R.id.chat_setting_members)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == RESULT_OK && data != null) {
            int mode = group == null || group.isSingleChat() ? 1 : 2;
            inviter.handleInviteIntent(data, group, mode, getIntent().getStringExtra("userId"),
                    group != null ? group.isExtGroup() : getIntent().getBooleanExtra("isExtGroup", false));
        }
    }

    @Override
    public Group getGroup() {
        return group;
    }

    @Override
    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    public void showTip(String tip) {
        ToastUtils.showToast(this, tip);
    }

    @Override
    public void onExtGroupCreated(Group group) {
        this.group = group;
    }

    @Override
    public void onParticipantsAdded() {
        showGroup();
    }

    @Override
    public void onMembersUpdated() {
        showGroup();
    }

    @Override
    public void onGroupChanged() {
        showGroup();
    }
}
