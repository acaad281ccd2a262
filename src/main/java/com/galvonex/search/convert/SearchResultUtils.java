/*
 * Static helpers with no state that post-process lists of SearchInfo search results.
 * removeDuplicatePerson changes the list passed in. limitResults returns a subList view of the
 * list and sets a flag on an item inside it, so both helpers affect what the caller's list and its
 * items hold.
 */
package com.galvonex.search.convert;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ListUtil;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页处理相关工具类
 */
public final class SearchResultUtils {


    /**
     * Only searchType and person are set; the other SearchInfo fields keep their defaults.
     */
    public static SearchInfo createSearchInfo(PersonDetail person, int type) {
        SearchInfo info = new SearchInfo();
        info.searchType = type;
        info.person = person;
        return info;
    }

    /**
     * 从SearchInfo 中收集所有的文件
     */
    public static List<KdFileInfo> collectKdFiles(List<SearchInfo> searchInfos) {
        // Keeps the list order and skips entries with no kdFile; an empty input gives an empty
        // list.
        List<KdFileInfo> toProcessFiles = new ArrayList<>();
        for (SearchInfo info : searchInfos) {
            if (info.kdFile != null) {
                toProcessFiles.add(info.kdFile);
            }
        }
        return toProcessFiles;
    }


    /**
     * 处理searchinfo数组，清除重复的个人数据
     */
    public synchronized static boolean removeDuplicatePerson(List<SearchInfo> _infoList) {
        PersonDetail person;
        String wbUserId;
        for (int i = 0; i < _infoList.size(); ++i) {
            SearchInfo si = _infoList.get(i);
            person = si.person;
            // Only contact and external-person entries that have a person are compared; the key is
            // wbUserId, or userId when wbUserId is empty, and entries with neither are skipped.
            if ((si.searchType != SearchInfo.SEARCHTYPE_CONTACT && si.searchType != SearchInfo.SEARCHTYPE_EXT_PERSON) || person == null) {
                continue;
            }
            if (!TextUtils.isEmpty(person.wbUserId)) {
                wbUserId = person.wbUserId;
            } else {
                wbUserId = person.userId;
            }
            if (TextUtils.isEmpty(wbUserId)) {
                continue;
            }
            for (int j = i + 1; j < _infoList.size(); ++j) {
                SearchInfo si2 = _infoList.get(j);
                PersonDetail person2 = si2.person;
                if ((si2.searchType != SearchInfo.SEARCHTYPE_CONTACT && si2.searchType != SearchInfo.SEARCHTYPE_EXT_PERSON) || person2 == null) {
                    continue;
                }
                String wbUserId2;
                if (!TextUtils.isEmpty(person2.wbUserId)) {
                    wbUserId2 = person2.wbUserId;
                } else {
                    wbUserId2 = person2.userId;
                }
                if (TextUtils.isEmpty(wbUserId2)) {
                    continue;
                }
                // At most one entry is removed per call. On the first match the earlier entry is
                // removed if it is an external person, otherwise the later one is, and true is
                // returned, so removing every duplicate takes calls until it returns false; for
                // example, [contact u1, ext u1] drops the ext entry.
                if (wbUserId.equals(wbUserId2)) {
                    /* 相同返回true前需要做的动作 */
                    if (si.searchType == SearchInfo.SEARCHTYPE_EXT_PERSON) {
                        _infoList.remove(si);
                    } else {
                        _infoList.remove(si2);
                    }
                    return true;
                } else {
                    continue;
                }
            }
        }

        return false;
    }

    /**
     * 截取前maxSearchNum项搜索结果，必要时给截取后最后一项SearchInfo的ifNextUpToLimit字段赋上true
     */
    public static List<SearchInfo> limitResults(List<SearchInfo> list, int maxSearchNum) {

        int limitNum;

        if (list == null) {
            return list;
        }

        // limitNum is the smaller of the size and maxSearchNum: 12 items with a maximum of 10 give
        // 10, and 5 items give 5.
        limitNum = list.size() < maxSearchNum ? list.size() : maxSearchNum;
        if (limitNum == 0) {
            //如果results中没有结果 就不需要显示全部结果
            return list;
        }
        if (ListUtil.hasMoreThan(list, limitNum)) {

            List<SearchInfo> tempList = list.subList(0, limitNum);

            SearchInfo temp = list.get(limitNum - 1);

            // The flag is set on the same SearchInfo object the caller's list holds; with 12 items
            // and a maximum of 10, the tenth item is flagged.
            temp.ifNextUpToLimit = true;
            list = tempList;
            tempList.set(list.size() - 1, temp);
        } else {

            list = list.subList(0, limitNum);
        }

        return list;
    }
}
