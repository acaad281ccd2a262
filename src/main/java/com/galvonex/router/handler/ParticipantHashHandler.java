/*
 * Answers a router request asking whether a group with a given set of participants already exists.
 * handle reads participant ids from the bundle on an io thread, normalises them when any id
 * carries the app suffix, hashes the sorted list with md5 through hashParticipants, and counts
 * cached groups with that hash. The answer returns through Router.sendResult on the main thread,
 * together with the md5 and whether the group is an external one. Any error sends false.
 */
package com.galvonex.router.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.dornemex.eas.eclite.ui.utils.PhotoUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.framework.router.Router;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParticipantHashHandler implements RouteHandler {

    /**
     * isCreateExtGroup is true when any participant id ended with the app suffix; groupExists is
     * true when the cache holds at least one group with this md5.
     */
    public static class HashResult {
        public boolean isCreateExtGroup;
        public boolean groupExists;
        public String md5;
    }

    /**
     * Sorts the given list in place, case-insensitively and with nulls first, then joins the ids
     * with no separator and returns their md5. Example: ["b","A"] becomes ["A","b"] and "Ab" is
     * hashed, so the same ids in a different order give the same hash.
     */
    public static String hashParticipants(List<String> members) {
        /** 成员排序 */
        Collections.sort(members, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else {
                    return lhs.compareToIgnoreCase(rhs);
                }
            }
        });
        // The capacity of 28 characters per id is only an initial size; longer ids still append.
        StringBuilder con = new StringBuilder(members.size() * 28);
        /** 拼接成员 ID 以便生成 md5 值. 用于检测是否存在参与人群 */
        for (String m : members) {
            con.append(m);
        }
        return PhotoUtils.md5(con.toString());
    }

    @Override
    public void handle(Context context, String furl, final String callbackId, final Bundle data) {
        Observable.create(new ObservableOnSubscribe<HashResult>() {
            @Override
            public void subscribe(ObservableEmitter<HashResult> e) throws Exception {
                if (data != null &&
                        data.containsKey("extra_participants")) {
                    // 参与人员
                    ArrayList<String> pp = data.getStringArrayList("extra_participants");
                    List<String> om = new ArrayList<>();
                    List<String> em = new ArrayList<>();
                    boolean hasAppId = false;
                    // Empty ids are skipped. Ids with the app suffix go to em and mark the group
                    // as external; all others go to om.
                    for (String support : pp) {
                        if (TextUtils.isEmpty(support)) {
                            continue;
                        }
                        if (support.endsWith(ConfigHelper.appSuffix)) {
                            em.add(support);
                            hasAppId = true;
                        } else {
                            om.add(support);
                        }
                    }
                    // With a suffixed id present, the list is rebuilt: plain ids are looked up in
                    // the person cache and replaced by their wbUserId with the suffix added if it
                    // is missing, then the suffixed ids are appended. Plain ids with no cached
                    // person or an empty wbUserId drop out. Without a suffixed id, pp is hashed as
                    // received, empty entries included.
                    if (hasAppId) {
                        List<PersonDetail> queryReq = PersonCacheDao2.getInstance().queryByIdsSplit(om);
                        // Clearing pp before refilling it leaves om and em as the only copies of
                        // the split ids.
                        pp.clear();
                        if (queryReq != null) {
                            for (PersonDetail pd : queryReq) {
                                if (pd != null && !TextUtils.isEmpty(pd.wbUserId)) {
                                    pp.add(pd.wbUserId.endsWith(ConfigHelper.appSuffix) ? pd.wbUserId : (pd.wbUserId +
                                            ConfigHelper.appSuffix));
                                }
                            }
                        }
                        pp.addAll(em);
                    }
                    // hashParticipants reorders pp in place.
                    String md5 = hashParticipants(pp);
                    if (!TextUtils.isEmpty(md5)) {
                        // The count query is told whether to search external groups; any count
                        // above zero means the group exists.
                        int co = GroupCacheDao.countGroupsByParticipantMd5(hasAppId, md5);
                        HashResult rs = new HashResult();
                        rs.md5 = md5;
                        rs.isCreateExtGroup = hasAppId;
                        rs.groupExists = co > 0;
                        e.onNext(rs);
                    } else {
                        // An empty result (no md5, groupExists false) stands for no result; the
                        // consumer sends it as a false result.
                        e.onNext(new HashResult());
                    }
                } else {
                    // A missing bundle or participant key also yields a default result, which is
                    // sent as false.
                    e.onNext(new HashResult());
                }
                // Exactly one item is emitted before completion.
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashResult>() {
                    @Override
                    public void accept(HashResult hashResult) throws Exception {
                        if (hashResult != null) {
                            // groupExists becomes the success flag, and the md5 and external flag
                            // travel as a Pair; a default result sends false with a null md5.
                            Router.sendResult(hashResult.groupExists, callbackId,
                                    new Pair<String, Boolean>(hashResult.md5, hashResult.isCreateExtGroup));
                        } else {
                            Router.sendResult(false, callbackId, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown in the subscribe body, such as a failed cache query,
                        // sends false with no payload.
                        Router.sendResult(false, callbackId, null);
                    }
                });
    }
}
