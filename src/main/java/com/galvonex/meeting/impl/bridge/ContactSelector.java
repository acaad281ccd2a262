/*
 * Opens the host app's person pickers through Router routes and hands the chosen ids back to a
 * SelectCallback. Each public selector packs its options into a Bundle and calls
 * openRouteWithBundle. That method's router callback reads the selection from the shared
 * ObjectHolder singleton, clears it and forwards it. The unchecked cast expects the picker screen
 * to have stored a List<String> in ObjectHolder before the router result arrives.
 */
package com.galvonex.meeting.impl.bridge;

import android.content.Context;
import android.os.Bundle;

import com.melvenix.android.util.ObjectHolder;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallback;
import com.galvonex.meeting.common.provider.ContactPicker;

import java.util.List;

public class ContactSelector implements ContactPicker {
    private Context context;

    public ContactSelector(Context context) {
        this.context = context;
    }

    private void openRouteWithBundle(String route, Bundle bundle, final SelectCallback callback) {
        Router.build(context, route).withExtras(bundle)
                .navigate(new RouterCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(boolean success, Object object) {
                        // The success flag and object given to onResult are ignored and the result
                        // is taken from ObjectHolder instead. So onSuccess runs on every router
                        // result, passing whatever value the holder has at that moment.
                        List<String> selectedList = (List<String>) ObjectHolder.getInstance().getValue();
                        // Clearing right after the read keeps one picker's selection from being
                        // handed to the next picker call.
                        ObjectHolder.getInstance().clear();
                        callback.onSuccess(selectedList);
                    }
                });
    }

    @Override
    public void selectGroupPersons(String groupId, int maxCount, boolean showSelectAll, SelectCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putInt("limit_count", maxCount);    // 限制最多人数
        bundle.putBoolean("INTENT_SHOW_SELECT_ALL", showSelectAll);   // 是否显示全选
        openRouteWithBundle("cloudhub://group_person/select/data/back", bundle, callback);
    }

    @Override
    public void selectPersons(List<String> whiteList, int maxCount, SelectCallback callback) {
        Bundle bundle = new Bundle();
        PersonContactUIInfo contactUIInfo = new PersonContactUIInfo();
        contactUIInfo.setWhiteWbUserId(whiteList);
        contactUIInfo.setShowHeaderCompanyRoleTags(false); //隐藏角色标签
        contactUIInfo.setShowOrganizationView(true);  //显示组织架构
        contactUIInfo.setShowGroupView(true);  //显示群组
        contactUIInfo.setShowExtraFriendView(true); //显示外部联系人
        contactUIInfo.setFilterEmptyHeaderView(true); //搜索过虑空的部阿门出来
        contactUIInfo.setShowSelectAll(true); // 显示全选
        contactUIInfo.setMaxSelect(maxCount); // 最大可选人数
        bundle.putSerializable("intent_personcontact_select_personcontactuiinfo", contactUIInfo);
        bundle.putBoolean("intent_extra_extfriend", true);
        openRouteWithBundle("cloudhub://person/select/data/back", bundle, callback);
    }

    @Override
    public void selectPersonsDefault(List<String> whiteList, SelectCallback callback) {
        // Delegates with maxCount -1, so the default picker gets the same UI options with -1
        // stored as its max-select value.
        selectPersons(whiteList, -1, callback);
    }


}
