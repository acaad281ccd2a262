package com.galvonex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.openserver.PersonsByWbUserIdRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ActivityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds one person by weibo user id (or person id): from the person cache when it holds them
 * (onCacheLoaded), else from the server (getPersonsByWbUserIds), which is written to the cache and
 * handed to onResult. Exactly one of the two callbacks is called, on the main thread; nothing is
 * called once the context's activity is finishing.
 */
public class UserInfoFetcher {

    public interface UserInfoFetchCallback {
        void onCacheLoaded(PersonDetail personDetail);

        /** person is null when the server knows nobody by that id; errMsg is set on failure. */
        void onResult(PersonDetail personDetail, String errMsg);
    }

    private final Context context;
    private final String wbUserId;
    private final String personId;
    private final UserInfoFetchCallback callback;

    public UserInfoFetcher(Context context, String wbUserId, String personId, UserInfoFetchCallback callback) {
        this.context = context;
        this.wbUserId = wbUserId;
        this.personId = personId;
        this.callback = callback;
    }

    public void start() {
        PersonDetail cached = null;
        if (!TextUtils.isEmpty(personId)) {
            cached = Cache.getPersonDetail(personId);
        }
        if (cached == null && !TextUtils.isEmpty(wbUserId)) {
            cached = Cache.getPersonByWbUserId(wbUserId);
        }
        if (cached != null) {
            if (callback != null) {
                callback.onCacheLoaded(cached);
            }
            return;
        }
        if (TextUtils.isEmpty(wbUserId)) {
            if (callback != null) {
                callback.onResult(null, null);
            }
            return;
        }
        PersonsByWbUserIdRequest request = new PersonsByWbUserIdRequest(Collections.singletonList(wbUserId),
                new Response.ResponseCallback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        PersonDetail person = savePerson(result);
                        if (callback != null) {
                            callback.onResult(person, null);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        if (callback != null) {
                            callback.onResult(null, error == null ? null : error.getErrorMessage());
                        }
                    }

                    @Override
                    protected boolean isActivityInvalid() {
                        return ActivityUtil.isActivityFinishing(context);
                    }
                });
        NetworkManager.getInstance().enqueue(request);
    }

    /** The first person of the reply, stored in the person cache; null when there is none. */
    private static PersonDetail savePerson(JSONObject result) {
        JSONArray persons = result == null ? null : result.optJSONArray("persons");
        if (persons == null) {
            return null;
        }
        for (int i = 0; i < persons.length(); i++) {
            JSONObject obj = persons.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            PersonInfo info = new PersonInfo(obj);
            // As PersonLoader does for persons found by wb user id.
            if (info.status == 1) {
                info.status = 3;
            }
            PersonDetail person = info.parserToPerson(null);
            List<PersonDetail> list = new ArrayList<>();
            list.add(person);
            PersonCacheDao2.getInstance().insertBatchSimple(list, false);
            return person;
        }
        return null;
    }
}
