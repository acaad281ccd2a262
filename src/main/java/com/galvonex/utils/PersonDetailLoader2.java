/*
 * Resolves a person id into the id the app should use by fetching the person's detail from the
 * server and caching it. start sends an asynchronous request carrying the shell's open token. When
 * the response arrives, exactly one of the two callback methods fires, unless the context's
 * activity is finishing, in which case neither does. The person matching the current user's open
 * eid keeps the server id. Anyone else has their id rewritten to wbUserId followed by
 * ConfigHelper.appSuffix before caching.
 */
package com.galvonex.utils;

import android.content.Context;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.emp.shell.config.ShellConfig;
import com.dornemex.eas.eclite.message.openserver.PersonDetailRequest;
import com.dornemex.eas.eclite.message.openserver.PersonDetailResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.ResponseCallback;

public class PersonDetailLoader2 {


    private Context context;
    private PersonIdCallback callback;

    public PersonDetailLoader2(Context context, PersonIdCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * An empty personId skips the request and reports onFinished(true) at once.
     */
    public void start(String personId) {
        if (StringUtils2.isEmpty(personId)) {
            callback.onFinished(true);
            return;
        }
        final PersonDetailRequest request = new PersonDetailRequest();
        request.setPersonId(personId);
        request.setToken(ShellConfig.getInstance().getOpenToken());
        HttpRemoter.doRemote(request, new PersonDetailResponse(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((Response) response);
                    }

                    public void handleResponse(Response response) {
                        // Returning here leaves the caller with no callback at all.
                        if(ActivityUtil.isActivityFinishing(context)){
                            return;
                        }
                        if (response.isOk()) {
                            PersonDetail detail = ((PersonDetailResponse) response).getPersonDetail();
                            if(detail != null) {
                                String wbUserId = detail.wbUserId;
                                String id = detail.id;
                                String eid = detail.eid;
                                if (!StringUtils2.isEmpty(eid)) {
                                    // Only a non-empty eid equal to the current user's open eid
                                    // keeps detail.id unchanged.
                                    if (Me.get().open_eid.equals(eid)) {
                                        //本人
                                        PersonCacheDao2.getInstance().saveDetail(detail);
                                        callback.onIdResolved(id);
                                        return;
                                    } else {
                                        // The cached record and the resolved id both use the
                                        // suffixed wbUserId, so later cache lookups match what the
                                        // caller receives.
                                        detail.id = detail.wbUserId + ConfigHelper.appSuffix;
                                        PersonCacheDao2.getInstance().saveDetail(detail);
                                        callback.onIdResolved(wbUserId + ConfigHelper.appSuffix);
                                        return;
                                    }
                                } else {
                                    detail.id = detail.wbUserId + ConfigHelper.appSuffix;
                                    PersonCacheDao2.getInstance().saveDetail(detail);
                                    callback.onIdResolved(wbUserId + ConfigHelper.appSuffix);
                                    return;
                                }
                            }
                        }
                        // This is reached on a failed response or a missing detail; onFinished
                        // still passes true, so the caller cannot tell these cases from an empty
                        // id.
                        callback.onFinished(true);
                    }
                });
    }

    public interface PersonIdCallback{
        void onFinished(boolean isOk);
        void onIdResolved(String id);
    }
}
