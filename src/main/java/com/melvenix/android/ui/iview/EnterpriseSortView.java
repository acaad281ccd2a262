package com.melvenix.android.ui.iview;

import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;

import java.util.List;

/**
 * The screen that shows and reorders the team's enabled apps, as its presenter drives it.
 */
public interface EnterpriseSortView {
    void showLoading(String msg);

    void dismissLoading();

    void showProgress(String text);

    void dismissProgress();

    void showToast(String msg);

    void setAppList(List<EnterpriseSortItemWrapper> apps);

    void insertItem(int insertPos, EnterpriseSortItemWrapper item);

    void updateItem(int position, EnterpriseSortItemWrapper item);

    void removeItem(int position, EnterpriseSortItemWrapper item);

    /** The app's permission details were fetched: show the screen that opens it for people. */
    void showDredgeApp(GetOpenAppAuthResp.GetOpenAppAuthRespParams result, PortalModel portalModel);

    void onEmpty(String msg);
}
