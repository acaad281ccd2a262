/*
 * Refreshes the cached company name and logo when a given update time is later than the one kept
 * in app preferences. refreshIfExpired compares the two times and, when the stored one is missing
 * or older, calls fetchCompanyInfo, which sends an asynchronous request for the current user's
 * open_eid. The success callback copies the network name into Me and the shared RoleInfoStore and
 * the photo URL into TeamCache. Only after that does it record the constructor's updateTime, so a
 * failed or empty reply leaves the old time in place and the next call fetches again.
 */
package com.dornemex.eas.eclite.message.openserver;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.RoleInfoStore;

import java.sql.Timestamp;
import java.util.Calendar;

public class CompanyInfoUpdater {
    /**
     * Shared store instance, taken once when the class loads, that receives the company name.
     */
    private static RoleInfoStore cacheInstance =  RoleInfoStore.getInstance();

    public String updateTime;

    public CompanyInfoUpdater(String updateTime) {
        super();
        this.updateTime = updateTime;
    }

    private void fetchCompanyInfo() {
        final  CompanyInfoRequest companyInfoRequest = new  CompanyInfoRequest();
        companyInfoRequest.eid=Me.get().open_eid;
        NetworkExecutor.execute(companyInfoRequest, new  CompanyInfoResponse(), new
                TaskCallback() {
                    @Override
                    public void onSuccess(Object resultResponse) {
                        handleResponse((BaseJsonResponse) resultResponse);
                    }

                    public void handleResponse(BaseJsonResponse result) {
                        if (result.isSuccess()) {
                             CompanyInfoResponse companyInfoResponse = ( CompanyInfoResponse) result;
                            // Only a reply carrying a non-empty network name counts; otherwise
                            // nothing is written, not even the update time.
                            if (companyInfoResponse != null && companyInfoResponse.networkInfo != null && !StringUtils2.isEmpty(companyInfoResponse.networkInfo.networkName)) {
                                Me.get().setCurrentCompanyName(companyInfoResponse.networkInfo.networkName);
                                cacheInstance.setCompanyName(companyInfoResponse.networkInfo.networkName);
                                if (!TextUtils.isEmpty(companyInfoResponse.networkInfo.networkPhotoUrl)) {
                                    TeamCache.setNetworkPhotoUrl(companyInfoResponse.networkInfo.networkPhotoUrl);
                                }
                                // Saves the time given to the constructor, not the argument passed
                                // to refreshIfExpired.
                                AppPrefs.setCompanyInfoUpdateTime(updateTime);
                            }
                        }
                    }
                });

    }

    public void refreshIfExpired(String updateTime2) {

        // With no incoming time there is nothing to compare, so no request is made.
        if (StringUtils2.isEmpty(updateTime2)) {
            return;
        }
        String cacheUpdateTime = AppPrefs.getCompanyInfoUpdateTime();
        if (StringUtils2.isEmpty(cacheUpdateTime)) {
            fetchCompanyInfo();
            return;
        }

        // Both start at the current time so a parse failure still leaves usable values; if the
        // first parse throws, the incoming value was created first and is not later, so no fetch
        // happens.
        Timestamp newUpdateTime = new Timestamp(System.currentTimeMillis());
        Timestamp cacheUpdateTimeStamp = new Timestamp(System.currentTimeMillis());
        try {

            // A time is the yyyy-mm-dd hh:mm:ss format or epoch milliseconds; any other format throws.
            newUpdateTime = toTimestamp(updateTime2);
            cacheUpdateTimeStamp = toTimestamp(cacheUpdateTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendarCache = Calendar.getInstance();
        calendarCache.setTime(cacheUpdateTimeStamp);

        Calendar calendarNew = Calendar.getInstance();
        calendarNew.setTime(newUpdateTime);

        // Fetches only when the incoming time is strictly later; for example, incoming "2000"
        // against stored "1000" (epoch milliseconds) fetches, but equal values do not.
        if (calendarNew.compareTo(calendarCache) > 0) {
            fetchCompanyInfo();
        }

    }

    /**
     * An all-digit string is read as epoch milliseconds, so "1000" is one second after the epoch;
     * anything else goes to Timestamp.valueOf, which throws IllegalArgumentException when the
     * format does not match.
     */
    private static Timestamp toTimestamp(String time) {
        return time.matches("\\d+") ? new Timestamp(Long.parseLong(time)) : Timestamp.valueOf(time);
    }


}
