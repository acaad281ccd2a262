/*
 * Resolves people for the meeting module from the local person cache, falling back to a sync
 * through AppNavigator and a second cache lookup when entries are missing. Records are found both
 * by wbUserId and by a person id formed as wbUserId plus ConfigHelper.APP_SUFFIX, and the lookups
 * convert between these two forms. It also loads one person's details asynchronously and requests
 * an open token over the network, reporting only successful results to their callbacks.
 */
package com.galvonex.meeting.impl.bridge;

import android.text.TextUtils;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.AppNavigator;
import com.dornemex.eas.eclite.message.openserver.OpenTokenRequest;
import com.dornemex.eas.eclite.message.openserver.OpenTokenResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.user.UserPrefs;
import com.galvonex.meeting.common.provider.PersonDataSource;
import com.galvonex.utils.PersonDetailLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PersonLoader implements PersonDataSource {
    /**
     * 本地查询用户信息
     */
    private List<PersonDetail> queryPersonsLocal(List<String> ids) {
        return PersonCacheDao2.getInstance().queryByIdsWithActive(ids, true);
    }

    private void syncPersons(List<String> ids) {
        AppNavigator.syncPersonInfo(ids);
    }


    private void syncPerson(String wbUserId) {
        // Sync is keyed by suffixed person id, so the suffix is appended before the list is built.
        // The LinkedList copy turns the immutable singleton list into a mutable one.
        List<String> ids = new LinkedList<>(Collections.singletonList(wbUserId + ConfigHelper.APP_SUFFIX));
        syncPersons(ids);
    }

    @Override
    public void fetchPerson(String userId, final PersonCallback callback) {
        PersonDetailLoader.loadPersonDetail(userId, new PersonDetailLoader.PersonDetailCallback() {
            @Override
            public void onPersonDetail(String extId, PersonDetail person) {
                // A null person produces no callback at all, so a caller gets no signal when
                // loading fails.
                if (person != null) {
                    callback.onPerson(person);
                }
            }
        });
    }

    @Override
    public void fetchOpenToken(String openId, final TokenCallback callback) {
        OpenTokenRequest request = new OpenTokenRequest();
        request.setPersonId(openId);
        // The request carries the target openId together with the current user's open token from
        // UserPrefs.
        request.setToken(UserPrefs.getInstance().getOpenToken());
        NetworkExecutor.execute(request, new OpenTokenResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseJsonResponse response = (BaseJsonResponse) object;
                handleResponse(response);
            }

            public void handleResponse(BaseJsonResponse response) {
                // Only an OK response reaches the callback, and a response that is not OK calls
                // nothing.
                if (response.isOk()) {
                    OpenTokenResponse tokenResponse = (OpenTokenResponse) response;
                    callback.onSuccess(tokenResponse.getOpenToken());
                }
            }
        });
    }

    @Override
    public PersonDetail getPersonDetail(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // A suffixed id is first reduced to its bare form, so "u1" plus appSuffix becomes "u1".
        // String.replace removes every occurrence of the suffix, not only the trailing one.
        if (userId.endsWith(ConfigHelper.appSuffix)) {
            userId = userId.replace(ConfigHelper.appSuffix, "");
        }

        // Lookup order is by wbUserId, then by suffixed person id, then a sync followed by a retry
        // of the person-id lookup. Null is returned if all three miss.
        PersonDetail p = PersonCacheDao2.getInstance().getByWbUserId(userId);

        if (p == null) {
            p = PersonCacheDao2.getInstance().getByPersonId(userId + ConfigHelper.APP_SUFFIX);

            if (p == null) {
                // The cache is read right after syncPerson returns, so this hit depends on the
                // sync having stored the person by then.
                syncPerson(userId);
                p = PersonCacheDao2.getInstance().getByPersonId(userId + ConfigHelper.APP_SUFFIX);

            }
        }
        return p;
    }

    @Override
    public List<PersonDetail> getPersonDetails(List<String> userIds) {
        // A null or empty input returns a new empty list, never null.
        if (CollectionUtils.isEmpty(userIds)) {
            return new ArrayList<>();
        }

        // The first pass matches by wbUserId. A null result becomes an empty list so the size
        // check and the addAll calls below work.
        List<PersonDetail> people = PersonCacheDao2.getInstance().queryByWbUserIds(userIds, false, true);
        if (people == null) {
            people = new ArrayList<>();
        }

        // 不去重的情况下，肯定不会多，只会和传入的一样多或少，所以只需要两者的size不相等就处理即可
        if (people.size() != userIds.size()) {

            // 求差集
            List<String> dis = new ArrayList<String>(userIds);
            // dis ends up holding the requested wbUserIds that have no cached match. List.remove
            // drops only the first equal entry, so a duplicated request id stays in dis once for
            // each extra copy.
            for (PersonDetail p : people) {
                dis.remove(p.wbUserId);
            }

            // For a request [a, b, c] where only a was found, dis is [b, c] and ids becomes
            // [b+APP_SUFFIX, c+APP_SUFFIX].
            List<String> ids = new ArrayList<>(); // wbUserId + ConfigHelper.APP_SUFFIX
            for (String wbUserId : dis) {
                ids.add(wbUserId + ConfigHelper.APP_SUFFIX);
            }

            // 查询人员
            List<PersonDetail> tmps = queryPersonsLocal(ids);

            // Second pass, by suffixed person id. If every id was found the combined list is
            // returned at once; otherwise the found ids are removed, so only the misses go on to
            // the sync.
            if (tmps != null) {
                people.addAll(tmps);
                // 判断是不是所有人员均已查到
                if (tmps.size() != ids.size()) {
                    // 计算差集,丢同步后再次查询
                    for (PersonDetail p : tmps) {
                        ids.remove(p.id);
                    }
                } else {
                    return people;
                }
            }

            // Reached when the second query returned null, in which case every id is synced, or
            // when some ids are still missing. After the sync the same ids are queried once more
            // and any results are appended, so the list may still be shorter than the request.
            syncPersons(ids);
            // 同步回来后再查询下本地数据
            tmps = queryPersonsLocal(ids);

            // 添加
            if (tmps != null) {
                people.addAll(tmps);
            }
        }

        return people;
    }
}
