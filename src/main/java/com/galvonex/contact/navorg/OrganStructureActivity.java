package com.galvonex.contact.navorg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.items.OrgCheckItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.contact.navorg.orgmembers.NavOrgContract;
import com.galvonex.contact.navorg.orgmembers.NavOrgPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation tree: the departments and persons of one department, the path back to the
 * top, and, in select mode, the picked persons with a confirm button. Browsing, selection, edit
 * mode and the extras are the presenter's.
 */
public class OrganStructureActivity extends MelveNixFragmentActivity implements NavOrgContract.OrgView {

    private NavOrgPresenter presenter;
    private final List<Object> items = new ArrayList<Object>();
    private ArrayAdapter<String> itemAdapter;
    private TextView parentBar;
    private TextView selectedText;
    private TextView emptyView;
    private TextView rightButton;
    private boolean selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_organ_structure);
        parentBar = (TextView) findViewById(R.id.tv_org_parents);
        selectedText = (TextView) findViewById(R.id.tv_org_selected);
        emptyView = (TextView) findViewById(R.id.tv_empty_data);
        rightButton = (TextView) findViewById(R.id.tv_org_right);
        selectMode = getIntent().getBooleanExtra("intent_is_selectmodel", false);
        findViewById(R.id.ll_org_select_bar).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(R.id.lv_org_items);
        itemAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(itemAdapter);

        presenter = new NavOrgPresenter(this);
        presenter.setView(this);
        presenter.setAdminHelper(new OrgAdminHelper(presenter));
        presenter.setIntent(getIntent());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = items.get(position);
                if (item instanceof OrgCheckItem) {
                    OrgInfo org = ((OrgCheckItem) item).getOrgInfo();
                    if (!OrgSelectModel.UNALLOT_ORG_ID.equals(org.id)) {
                        presenter.loadOrg(org.id);
                    } else if (selectMode) {
                        presenter.openUnallotSelect();
                    } else {
                        presenter.openUnallotPersons();
                    }
                } else if (item instanceof OrganStructMembersViewItem
                        && ((OrganStructMembersViewItem) item).getOrgInfo() != null) {
                    AppNavigator.openUserInfoForResultById(OrganStructureActivity.this,
                            ((OrganStructMembersViewItem) item).getOrgInfo().personId, -1);
                }
            }
        });
        findViewById(R.id.btn_org_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmSelection();
            }
        });
        findViewById(R.id.tv_org_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSearch();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an admin's settings or department group; a picker's button is not one of them
                if (!selectMode) {
                    presenter.openGroupChat();
                }
            }
        });
        parentBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goBack();
            }
        });
        String orgId = getIntent().getStringExtra("intent_scheme_orgid");
        if (orgId == null) {
            orgId = getIntent().getStringExtra("intent_isfrom_lightapp_orgid");
        }
        presenter.loadOrg(orgId == null ? "" : orgId);
    }

    @Override
    public void onBackPressed() {
        presenter.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showItems(List<Object> newItems) {
        items.clear();
        itemAdapter.clear();
        if (newItems != null) {
            for (Object item : newItems) {
                String title = titleOf(item);
                if (title != null) {
                    items.add(item);
                    itemAdapter.add(title);
                }
            }
        }
    }

    private static String titleOf(Object item) {
        if (item instanceof OrgCheckItem) {
            OrgInfo org = ((OrgCheckItem) item).getOrgInfo();
            return org.personCount == null ? org.name : org.name + " (" + org.personCount + ")";
        }
        if (item instanceof OrganStructMembersViewItem) {
            OrganStructMembersViewItem member = (OrganStructMembersViewItem) item;
            if (member.getPersonDetail() != null) {
                return member.getPersonDetail().name;
            }
            return member.getOrgInfo() == null ? null : member.getOrgInfo().name;
        }
        return null;
    }

    @Override
    public void showSelectedPersons(List<PersonDetail> persons) {
        int count = persons == null ? 0 : persons.size();
        selectedText.setText(getString(R.string.org_selected_count, count));
    }

    @Override
    public void setRightButton(boolean visible, String text) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightButton.setText(text);
    }

    @Override
    public void showParentOrgs(List<OrgInfo> parentOrgs) {
        StringBuilder path = new StringBuilder();
        if (parentOrgs != null) {
            for (OrgInfo org : parentOrgs) {
                if (path.length() > 0) {
                    path.append(" > ");
                }
                path.append(org.name);
            }
        }
        parentBar.setText(path);
    }

    @Override
    public void showParentOrgBar(boolean show) {
        parentBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddButton(boolean show) {
    }

    @Override
    public void showAdminButton(boolean show) {
    }

    @Override
    public void showAdminState(boolean isAdmin, boolean isError, String preFix) {
    }

    @Override
    public void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPreInstallDeptTip(boolean show) {
    }

    @Override
    public void showAddOrDeleteDeptTip(boolean show) {
    }

    @Override
    public void showAddPeopleTip(boolean show) {
    }

    @Override
    public void showDeptSettingTip(boolean show) {
    }

    @Override
    public void showDeptCanDropTip(boolean show) {
    }

    @Override
    public void showGroupChatButton(boolean show) {
    }

    @Override
    public void onReturnFromManagement() {
        presenter.refreshOrg();
    }
}
