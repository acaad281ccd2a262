package com.galvonex.contact.xtuserinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.PersonItem;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.helper.PersonDetailLoader;
import com.galvonex.contact.xtuserinfo.model.ContactItemModel;
import com.galvonex.contact.xtuserinfo.model.OrgItemModel;
import com.galvonex.data.MedalInfo;
import com.galvonex.ui.model.UserInfoPresenter;
import com.galvonex.ui.presenter.PhoneCallPresenter;
import com.galvonex.ui.view.PhoneCallView;

import java.io.Serializable;
import java.util.List;

/**
 * A person's profile (cloudhub://person/detail): name, job and department, phone, and the rows
 * the presenter fills (contacts, organisations, leaders, medals). The person is the "header"
 * extra, or is loaded by "userId". A tap on the phone dials it through PhoneCallPresenter.
 */
public class XTUserInfoFragmentNewActivity extends MelveNixFragmentActivity implements UserInfoPresenter.UserInfoView, PhoneCallView {

    private UserInfoPresenter presenter;
    private final PhoneCallPresenter phoneCallPresenter = new PhoneCallPresenter();
    private TextView nameText;
    private TextView jobText;
    private TextView departmentText;
    private TextView phoneText;
    private LinearLayout rowsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xtuserinfo);
        nameText = (TextView) findViewById(R.id.tv_userinfo_name);
        jobText = (TextView) findViewById(R.id.tv_userinfo_job);
        departmentText = (TextView) findViewById(R.id.tv_userinfo_department);
        phoneText = (TextView) findViewById(R.id.tv_userinfo_phone);
        rowsLayout = (LinearLayout) findViewById(R.id.ll_userinfo_rows);
        presenter = new UserInfoPresenter(this);
        presenter.setView(this);
        phoneCallPresenter.setView(this);

        String userId = getIntent().getStringExtra("userId");
        Serializable header = getIntent().getSerializableExtra("header");
        if (header instanceof PersonDetail) {
            showPerson((PersonDetail) header);
        } else if (!TextUtils.isEmpty(userId)) {
            new PersonDetailLoader().loadPersonDetail(userId, new PersonDetailLoader.PersonDetailCallback() {
                @Override
                public void onLoaded(PersonDetail person) {
                    if (person != null && !isFinishing()) {
                        showPerson(person);
                    }
                }
            });
        }
    }

    private void showPerson(final PersonDetail person) {
        nameText.setText(person.name);
        jobText.setText(person.jobTitle);
        departmentText.setText(person.department);
        phoneText.setText(person.defaultPhone);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneCallPresenter.callPerson(person);
            }
        });
        if (!TextUtils.isEmpty(person.wbUserId)) {
            presenter.loadMedals(person.wbUserId);
        }
    }

    private void addRow(CharSequence title, CharSequence value) {
        TextView row = new TextView(this);
        row.setText(TextUtils.isEmpty(value) ? title : title + "  " + value);
        rowsLayout.addView(row);
    }

    @Override
    public void showContacts(int type, List<ContactItemModel> contacts) {
        for (ContactItemModel item : contacts) {
            addRow(item.getTitle(), item.getDesc());
        }
    }

    @Override
    public void showOrgItems(List<OrgItemModel> itemModels) {
        for (OrgItemModel item : itemModels) {
            addRow(item.getOrgName(), item.getOrgDesc());
        }
    }

    @Override
    public void onFriendshipChanged(int onFriendshipChanged) {
    }

    @Override
    public void showLeaders(List<PersonItem> leaders, boolean isfirst, boolean arrow) {
        for (PersonItem leader : leaders) {
            addRow(getString(R.string.userinfo_leader), leader.personName);
        }
    }

    @Override
    public void showAssignLeaders(List<PersonItem> leaders, boolean isfirst, boolean arrow) {
        showLeaders(leaders, isfirst, arrow);
    }

    @Override
    public void showMedals(List<MedalInfo> medals) {
        for (MedalInfo medal : medals) {
            addRow(getString(R.string.userinfo_medal), medal.getName());
        }
    }
}
