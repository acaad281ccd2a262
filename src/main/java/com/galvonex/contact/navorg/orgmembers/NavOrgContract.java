package com.galvonex.contact.navorg.orgmembers;

import android.content.Intent;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.OrgAdminHelper;
import com.galvonex.contact.navorg.items.OrgCheckItem;

import java.util.List;

/**
 * The organisation screen and its presenter.
 */
public interface NavOrgContract {

    interface OrgView {
        void showItems(List<Object> items);

        void showSelectedPersons(List<PersonDetail> persons);

        void setRightButton(boolean visible, String text);

        void showParentOrgs(List<OrgInfo> parentOrgs);

        void showParentOrgBar(boolean show);

        void showAddButton(boolean show);

        void showAdminButton(boolean show);

        void showAdminState(boolean isAdmin, boolean isError, String preFix);

        void showEmptyView(boolean show);

        void showPreInstallDeptTip(boolean show);

        void showAddOrDeleteDeptTip(boolean show);

        void showAddPeopleTip(boolean show);

        void showDeptSettingTip(boolean show);

        void showDeptCanDropTip(boolean show);

        void showGroupChatButton(boolean show);

        void onReturnFromManagement();
    }

    interface OrgPresenterCallback {
        void setIntent(Intent intent);

        void setView(OrgView view);

        void setAdminHelper(OrgAdminHelper helper);

        void setType(int type);

        void setCheckType(int checkType);

        void loadOrg(String orgId);

        void refreshOrg();

        void onOrgClick(OrgInfo orgInfo, OrgCheckItem item);

        void onItemMoved(int fromPosition, int toPosition);

        void onSelectAll(boolean isSelected);

        void onConfirmOrg(boolean isSelected);

        void unselectPerson(PersonDetail person);

        void confirmSelection();

        void finishWithResult();

        void toggleSort();

        void goBack();

        void openUnallotPersons();

        void openUnallotSelect();

        void openGroupChat();

        void openSearch();

        void adminLogin();

        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }
}
