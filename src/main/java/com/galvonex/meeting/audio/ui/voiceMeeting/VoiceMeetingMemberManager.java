/*
 * Keeps the ordered participant list of a voice meeting, shows it in a three-column grid, and
 * drives the count text and member button above it. initViews must run before anything that
 * reaches the views or adapter, because setMembers, setRemindAccounts, setAllMuted and
 * updatePersonStatus all refresh them. The persons list is the same instance the adapter renders,
 * so insertPerson and removePerson change what is shown once a notify call follows. The list keeps
 * the creator first and the current user next, and places others by their remote status. Volume
 * updates restart a short animation that repaints the visible cells, while mic toggles, invites
 * and reminders go to the presenter or the remind screen.
 */
package com.galvonex.meeting.audio.ui.voiceMeeting;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.AppConstants;
import com.galvonex.meeting.audio.model.AudioPersonStatus;
import com.galvonex.meeting.audio.model.VoicePerson;
import com.galvonex.meeting.audio.engine.AudioVolumeInfo;
import com.galvonex.meeting.audio.home.status.PersonStatusAdapter;
import com.galvonex.meeting.audio.home.status.RemotePersonStatus;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.remindCall.VoiceRemindActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens only for the member button; any other view id is ignored in onClick.
 */
public class VoiceMeetingMemberManager implements View.OnClickListener {
    private AgoraVoiceActivity activity;
    private VoiceMeetingPresenter controller;
    private GridLayoutManager layoutManager;

    private TextView numberText;
    private TextView memberButton;
    /**
     * Chooses what the member button does: true opens the remind screen, false opens the invite
     * sheet.
     */
    private boolean isCheckinMode;

    private RecyclerView recyclerView;
    private PersonStatusAdapter adapter;
    private boolean isAllMuted = false;
    /**
     * Order rule: creator at index 0, current user right after, then other members placed by
     * status.
     */
    private List<VoicePerson> persons;
    private XVoiceGroup group;
    private ValueAnimator animator;
    /**
     * Stays null until setRemindAccounts; while it is null or empty, getTotalCount is just the
     * listed count.
     */
    private List<String> remindAccounts;

    /**
     * Read by the adapter at bind time, so a change to isAllMuted shows up after the next full
     * notify.
     */
    private PersonStatusAdapter.StatusProvider statusProvider = new PersonStatusAdapter.StatusProvider() {

        @Override
        public String getCreatorAccount() {
            return group.callCreator;
        }

        @Override
        public boolean isAllMuted() {
            return isAllMuted;
        }

    };

    /**
     * Only forwards the account and requested mic state to the presenter; the list is not changed
     * here.
     */
    private PersonStatusAdapter.ItemClickListener itemClickListener = new PersonStatusAdapter.ItemClickListener() {

        @Override
        public void onClick(AudioPersonStatus person, boolean isMuted) {
            controller.updateMicState(person.account, isMuted);
        }
    };

    public VoiceMeetingMemberManager(AgoraVoiceActivity activity, VoiceMeetingPresenter controller,
                                     XVoiceGroup group) {
        this.activity = activity;
        this.controller = controller;
        this.group = group;

        persons = new ArrayList<>();

        // Runs from 0 to 1 over 300 ms, once per start; each frame passes its fraction to
        // updateAnimation.
        animator = new ValueAnimator();
        animator.setDuration(300);
        animator.setFloatValues(0.0f, 1.0f);
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = ((Float) animation.getAnimatedValue()).floatValue();
                updateAnimation(currentValue);
            }

        });
    }

    /**
     * Only the creator sees the header; for example 3 listed out of a total of 5 shows "3/5" with
     * the button visible, and the button hides once the listed count reaches the total.
     */
    private void refreshCount() {
        if (isCurrentUserCreator()) {
            int totalCount = getTotalCount();
            numberText.setText(persons.size() + "/" + totalCount);
            memberButton.setVisibility(persons.size() < totalCount ? View.VISIBLE : View.GONE);
        }
    }

    private void notifyMembers() {
        EventTracker.trackEvent("voice_go_notify");
        VoiceRemindActivity.start(activity, group, buildNotifyAccounts(), remindAccounts);
    }

    /**
     * Collects each listed person's wbUserId; an empty list falls back to the current user's id,
     * so the result is never empty.
     */
    private ArrayList<String> buildNotifyAccounts() {
        ArrayList<String> accounts = new ArrayList<>();
        for (VoicePerson person : persons) {
            accounts.add(person.getPersonStatus().personDetail.wbUserId);
        }
        if (accounts.isEmpty()) {
            accounts.add(Me.get().getUserId());
        }
        return accounts;
    }

    private void showInviteDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        ArrayList<Integer> data = new ArrayList<Integer>();
        data.add(R.string.voicemeeting_msg_invite);
        data.add(R.string.voicemeeting_phone_invite);
        data.add(R.string.cancel);
        // Items are string resource ids and the selected id comes back as item, so the switch
        // matches on those ids; cancel has no case and does nothing.
        dialog.setActionItems(data, new ActionSheetDialog.OnActionSelectedListener() {
            @Override
            public void onActionSelected(int item) {
                switch (item) {
                    case R.string.voicemeeting_msg_invite:
                        controller.inviteByMessage();
                        break;
                    case R.string.voicemeeting_phone_invite:
                        controller.inviteByPhone();
                        break;
                }
            }
        });
    }

    private void updateAnimation(float value) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // Skips the update when nothing is visible (first position -1) or the visible range runs
        // past the list; for example start 2 and end 7 repaints 6 cells with the float as payload.
        if (start >= 0 && end < persons.size()) {
            adapter.notifyItemRangeChanged(start, end - start + 1, Float.valueOf(value));
        }
    }

    // 按状态查找插入位置：排在第一个符合条件的非创建者、非自己的成员之前，找不到则放在末尾
    private int findPositionByStatus(RemotePersonStatus status) {
        // Any status not handled below keeps this default and appends to the end.
        int position = persons.size();
        switch (status) {
            // Mute and hand-up go before the first online, non-speaking ordinary member, so they
            // land after every online speaker.
            case STATUS_MUTE:
            case STATUS_HANDUP:
                for (int i = 0; i < persons.size(); i++) {
                    VoicePerson person = getPerson(i);
                    if (person.isOnline() && !person.isSpeaking()
                            && !isCreator(person.getPersonStatus().account)
                            && !Me.get().isCurrentMe(person.getPersonStatus().account)) {
                        position = i;
                        break;
                    }
                }
                break;
            // Speaking goes before the first online ordinary member, so speakers move ahead of all
            // other online members.
            case STATUS_SPEAK:
                for (int i = 0; i < persons.size(); i++) {
                    VoicePerson person = getPerson(i);
                    if (person.isOnline() && !isCreator(person.getPersonStatus().account)
                            && !Me.get().isCurrentMe(person.getPersonStatus().account)) {
                        position = i;
                        break;
                    }
                }
                break;
        }
        return position;
    }

    private VoicePerson getPerson(int index) {
        return persons.get(index);
    }

    /******************************
     * 初始化成员列表，注意参数不支持传NULL
     ***************************/
    public void setMembers(List<AudioPersonStatus> members, List<RemotePersonStatus> status) {
        // members and status are read by the same index, so status must be at least as long as
        // members; each person is added with unknown status, keeping input order apart from
        // creator and self moving to the front.
        persons.clear();
        for (int i = 0; i < members.size(); i++) {
            AudioPersonStatus member = members.get(i);
            addPerson(member.account, new VoicePerson(member, status.get(i)));
        }
        notifyDataSetChanged();
    }

    public void addPerson(String account, VoicePerson person) {
        insertPerson(account, person, RemotePersonStatus.STATUS_UNKNOW);
    }

    /**
     * Does not notify the adapter; callers must follow with notifyDataSetChanged.
     */
    public void insertPerson(String account, VoicePerson person, RemotePersonStatus status) {
        if (!isCreator(account) && !Me.get().isCurrentMe(account)) {
            if (RemotePersonStatus.STATUS_UNKNOW == status) {
                persons.add(person);
            } else {
                persons.add(findPositionByStatus(status), person);
            }
        } else {
            if (isCreator(account)) {
                // An account that is both creator and current user goes to index 0 via this
                // branch.
                persons.add(0, person);
            } else if (!persons.isEmpty() && isCreator(getPerson(0).getPersonStatus().account)) {
                // Keeps the creator first: with [creator, A, B], the current user becomes
                // [creator, self, A, B].
                persons.add(1, person);
            } else {
                persons.add(0, person);
            }
        }
    }

    /******************************
     * 更新成员状态，注意这里会将人员重新添加进列表
     ***************************/
    public void updatePersonStatus(String account, RemotePersonStatus status) {
        // Removing then reinserting moves the person to the spot that matches the new status; an
        // unknown account changes nothing and triggers no refresh.
        VoicePerson person = removePerson(account);
        if (person != null) {
            person.setStatus(status);
            insertPerson(account, person, status);
            notifyDataSetChanged();
        }
    }

    /*******************************
     * 切换为提醒未签到人员
     ******************************/
    public void showCheckinNotInHint() {
        // Has no effect for non-creators, whose button stays hidden.
        if (isCurrentUserCreator()) {
            memberButton.setText(R.string.voicemeeting_checkin_notin_person);
            isCheckinMode = true;
        }
    }

    public boolean isCurrentUserCreator() {
        return Me.get().isCurrentMe(group.callCreator);
    }

    protected int getPersonCount() {
        return persons.size();
    }

    public int getTotalCount() {
        if (remindAccounts == null || remindAccounts.isEmpty()) {
            return persons.size();
        }
        // Counts the remind list, adds one when the current user is the creator, then adds each
        // listed non-self person absent from it; for example remind [a, b], creator is me, persons
        // [me, a, c] gives 2 + 1 + 1 = 4.
        int count = remindAccounts.size();
        if (isCurrentUserCreator()) {
            count += 1;
        }
        for (VoicePerson person : persons) {
            String account = person.getPersonStatus().account;
            // 带后缀与不带后缀的账号视为同一人
            String alternateAccount = "";
            if (!TextUtils.isEmpty(account)) {
                if (!account.endsWith(AppConstants.ACCOUNT_SUFFIX)) {
                    alternateAccount = account + AppConstants.ACCOUNT_SUFFIX;
                } else {
                    // Strips the suffix so the lookup also matches the suffix-free form.
                    alternateAccount = account.replace(AppConstants.ACCOUNT_SUFFIX, "");
                }
            }
            if (!Me.get().isCurrentMe(account) && !remindAccounts.contains(account) && !remindAccounts.contains(alternateAccount)) {
                count += 1;
            }
        }
        return count;
    }

    public void updateVolumes(List<AudioVolumeInfo.VolumeItem> volumes) {
        for (VoicePerson person : persons) {
            boolean find = false;
            for (AudioVolumeInfo.VolumeItem volume : volumes) {
                // Accounts are matched case-insensitively and only the first matching volume entry
                // is used.
                if (person.getPersonStatus().account.equalsIgnoreCase(volume.account)) {
                    find = true;
                    person.setVolume(volume.volume);
                    break;
                }
            }
            if (!find) {
                // Anyone missing from this batch drops back to their default volume.
                person.setVolume(person.getDefaultVolume());
            }
        }
        // Cancelling first makes each batch replay the animation from 0.
        animator.cancel();
        animator.start();
    }

    /*************************
     * 初始化提醒成员列表
     ************************/
    public void setRemindAccounts(List<String> accounts) {
        // Keeps the caller's list itself, so later changes to it affect getTotalCount.
        remindAccounts = accounts;
        refreshCount();
    }

    public void initViews(boolean isCheckin) {
        recyclerView = (RecyclerView) activity.findViewById(R.id.agora_person_rv);
        // Three cells per row; the animation reads visible positions from this manager.
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        numberText = (TextView) activity.findViewById(R.id.agora_voice_num_tv);
        // The header count and member button are shown only to the meeting creator.
        numberText.setVisibility(isCurrentUserCreator() ? View.VISIBLE : View.GONE);

        memberButton = (TextView) activity.findViewById(R.id.agora_voice_member_tv);
        memberButton.setOnClickListener(this);
        memberButton.setVisibility(isCurrentUserCreator() ? View.VISIBLE : View.GONE);
        memberButton.setText(isCheckin ? R.string.voicemeeting_checkin_notin_person : R.string.voicemeeting_notify_person);
        // Must match the button label set above so clicks open the right screen.
        isCheckinMode = isCheckin;

        adapter = new PersonStatusAdapter(activity, persons, statusProvider, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    public void setAllMuted(boolean isAllMuted) {
        // Returns early on an unchanged value to avoid a needless full rebind.
        if (this.isAllMuted == isAllMuted) {
            return;
        }
        this.isAllMuted = isAllMuted;
        notifyDataSetChanged();
    }

    /**
     * Full adapter rebind plus header refresh; requires initViews to have run.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.agora_voice_member_tv == id) {
            if (isCheckinMode) {
                notifyMembers();
            } else {
                showInviteDialog();
            }
        }
    }

    /**
     * Case-insensitive, so accounts differing only in letter case count as the creator.
     */
    public boolean isCreator(String userId) {
        return group.callCreator.equalsIgnoreCase(userId);
    }

    /**
     * Removes the first case-insensitive match through the iterator, returns null when absent, and
     * leaves notifying to the caller.
     */
    public VoicePerson removePerson(String userId) {
        Iterator<VoicePerson> iterator = persons.iterator();
        while (iterator.hasNext()) {
            VoicePerson person = iterator.next();
            if (person.getPersonStatus().account.equalsIgnoreCase(userId)) {
                iterator.remove();
                return person;
            }
        }
        return null;
    }
}
