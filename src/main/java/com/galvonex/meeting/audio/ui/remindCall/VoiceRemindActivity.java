package com.galvonex.meeting.audio.ui.remindCall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.audio.adapter.RemindMemberAdapter;
import com.galvonex.meeting.audio.model.PersonDetailLoader;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.request.RequestCallback;
import com.melvenix.android.util.ToastUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The invited people who have not joined the voice meeting yet, with reminders by message and by
 * phone.
 */
public class VoiceRemindActivity extends FragmentActivity implements View.OnClickListener {
    private XVoiceGroup group;
    private final List<PersonDetail> persons = new ArrayList<>();
    private RemindMemberAdapter adapter;

    public static void start(Activity from, XVoiceGroup group, ArrayList<String> joinedAccounts, List<String> remindAccounts) {
        Intent intent = new Intent(from, VoiceRemindActivity.class);
        intent.putExtra("xcallgroup", group);
        intent.putStringArrayListExtra("joined", joinedAccounts);
        intent.putStringArrayListExtra("reminds", remindAccounts != null ? new ArrayList<>(remindAccounts) : new ArrayList<String>());
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_voice_remind);
        group = (XVoiceGroup) getIntent().getSerializableExtra("xcallgroup");
        adapter = new RemindMemberAdapter(this, persons);
        ((ListView) findViewById(R.id.meeting_voice_remind_lv)).setAdapter(adapter);
        findViewById(R.id.meeting_voice_remind_msg_btn).setOnClickListener(this);
        findViewById(R.id.meeting_voice_remind_phone_btn).setOnClickListener(this);
        // Those already in the meeting are left out of the list.
        new PersonDetailLoader().loadPersonDetails(getIntent().getStringArrayListExtra("joined"),
                getIntent().getStringArrayListExtra("reminds"),
                new PersonDetailLoader.LoadCallback<ArrayList<PersonDetail>>() {
                    @Override
                    public void onResult(boolean success, ArrayList<PersonDetail> data, String error) {
                        persons.clear();
                        persons.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (group == null) {
            return;
        }
        if (v.getId() == R.id.meeting_voice_remind_msg_btn) {
            AudioApi.remind(group.channelId, new RequestCallback() {
                @Override
                protected void onSuccess(String jsonStr) {
                    super.onSuccess(jsonStr);
                    ToastUtils.showToast(VoiceRemindActivity.this, R.string.voicemeeting_has_send_msg);
                }
            });
        } else if (v.getId() == R.id.meeting_voice_remind_phone_btn) {
            AudioApi.remindByPhone(group.channelId, new RequestCallback() {
                @Override
                protected void onSuccess(String jsonStr) {
                    super.onSuccess(jsonStr);
                    ToastUtils.showToast(VoiceRemindActivity.this, R.string.voicemeeting_has_send_phone);
                }
            });
        }
    }
}
