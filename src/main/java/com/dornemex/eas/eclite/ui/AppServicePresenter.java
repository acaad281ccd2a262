/*
 * Decides whether a service app shows a right-hand action and what tapping it does, and records
 * the app's remaining days reported by AppServiceLifeModel. checkServiceAccess calls
 * AppDetailPresenter.requestAppDetail with type "1". When the answer is enabled, it installs a
 * click listener that opens eventData as a link for actionType 2, or otherwise routes to the
 * resolved person's chat or group. start builds a fresh lifeModel, registers this presenter and
 * loads details for mAppId, so setAppId must come first. Results return through onAppDetailLoaded
 * and onLastDayLoaded.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.model.AppServiceLifeModel;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.OpenServerResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.xuntong.lightapp.runtime.LightAppHelper;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;

public class AppServicePresenter implements BasePresenter, AppServiceLifeModel.ExpireCallback,
        AppServiceLifeModel.AppDetailCallback, AppServiceLifeModel.ExpiredNoticeCallback {
    private String mAppId;
    private PortalModel mPortalModel;
    private AppServiceLifeModel lifeModel;

    private int requestId;

    /**
     * An empty eid sends no request and leaves the right action as it was.
     */
    public void checkServiceAccess(final Activity activity, final String eid) {


        if (!StringUtils2.isEmpty(eid)) {
            requestId = AppDetailPresenter.requestAppDetail(activity, eid, "1", new AppDetailPresenter.AppDetailCallback() {

                @Override
                public void onResult(PersonDetail person, OpenServerResponse response) {

                    if (!response.enabled) {//未开通可用性
                        return;
                    }

                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For actionType 2, eventData is a link: cloudhub URLs go to
                            // SchemeRouter and any other URL opens as a light-app web page.
                            if (response.actionType == 2) {
                                if (SchemeRouter.isCloudhubUrl(response.eventData)) {
                                    SchemeRouter.openScheme(activity, response.eventData, null);
                                } else {
                                    LightAppNavigator.openUrl(activity, response.eventData, "");
                                }
                            } else {
                                // Other action types repeat the person routing of
                                // AppDetailPresenter: a message, then an optional unsubscribe,
                                // then group detail or chat.
                                if (person == null) {
                                    LightAppHelper.showMessage(activity, "10826", activity.getString(R.string.fag_myself_ll_service_left_text), null);
                                    return;
                                }

                                if (person.subscribe == 1) {
                                    AppLauncher.unsubscribePerson(activity, person);
                                }

                                if (person.manager == 1) {
                                    AppNavigator.openGroupDetail(activity, person.name, person.id);
                                } else {
                                    AppNavigator.openCustomerServiceChat(activity, person, response.eventData);
                                }
                            }
                        }
                    };
                    // With no view set, the listener is built but not installed.
                    if (view != null) {
                        view.setRightAction(listener, true);
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        // Each start makes a new AppServiceLifeModel and registers this presenter for its expiry
        // and detail callbacks.
        lifeModel = new AppServiceLifeModel();
        lifeModel.register(this);
        lifeModel.loadAppDetail(mAppId);
    }

    @Override
    public void onNoteExpiredSuccess() {

    }

    @Override
    public void onNoteExpiredFail() {

    }

    @Override
    public void onToAdminSuccess() {

    }

    @Override
    public void onToAdminFail() {

    }

    @Override
    public void onLastDayFail() {

    }

    @Override
    public void onAppDetailFail() {

    }

    private AppServiceView view;

    public void setView(AppServiceView view) {
        this.view = view;
    }


    /**
     * The update date is stamped for every result. A value of -1 stores nothing more, 0 is stored
     * as -1, and a positive count is stored and shown. For example, day 5 stores 5 and calls
     * setRemindInterval(5).
     */
    @Override
    public void onLastDayLoaded(int day) {
        TeamCache.setUpdateDate(mAppId);
        if (day != -1) {//请求成功
            if (day == 0) {//过期
                TeamCache.setAppLastDay(mAppId, -1);

            } else {//获取剩余天数
                TeamCache.setAppLastDay(mAppId, day);
                view.setRemindInterval(day);
            }
        }
    }

    public PortalModel getPortalModel() {
        return mPortalModel;
    }

    @Override
    public void onAppDetailLoaded(PortalModel model) {
        // Keeps the latest model so getPortalModel returns it later; it is null until the first
        // load succeeds.
        this.mPortalModel = model;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }
}
