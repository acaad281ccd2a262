/*
 * One search result row, made of a searchType tag plus the payload fields (person, group, message,
 * files, portal model, message list) that each kind of result fills. Rows sort by searchType in
 * ascending order. The static getHighLightToShowForHtml turns highlight markup from the server
 * into font-coloured HTML.
 */
package com.galvonex.search.entity;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.YunFileBean;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable, Comparable {
    public static final String BUNDLE_SEARCH_TO_FORWARDING = "bundle_search_to_forwarding";

    public static final int SEARCH_TYPE_WEB_APP = 8;//轻应用
    public static final int SEARCHTYPE_PUBLICACCOUNT = 7;//公共号
    public static final int SEARCHTYPE_MYFILE = 11;//个人网盘
    public static final int SEARCHTYPE_WEB_YUN_FILE = 6; //企业网盘文件
    public static final int SEARCHTYPE_WEB_FILE = 5; //历史文件
    public static final int SEARCHTYPE_WEB_GROUP_MSG = 4; //web智能搜索 群消息
    public static final int SEARCHTYPE_WEB_MSG = 35;//企业群消息
    public static final int SEARCHTYPE_CHAT = 3; //聊天记录
    public static final int SEARCHTYPE_COOPERATION_PERSON = 2; //外部人员搜索
    public static final int SEARCHTYPE_EXT_PERSON = 1;//企业人员搜索
    public static final int SEARCHTYPE_CONTACT = 0; //通讯录
    public static final int SEARCH_REQUEST_CODE = 1001;
    public static final String HIGHLIGHT_PATTERN = "<em class=\"highlight\"><em class=\"highlight\">.*?</em>";
    public static final String HIGHLIGHT_PATTERN_LEFT = "<em class=\"highlight\">";
    public static final String HIGHLIGHT_PATTERN_RIGHT = "</em>";
    private PortalModel mAppPortalModel;
    /**
     * 默认类型：通讯录
     */
    public int searchType = SEARCHTYPE_CONTACT;
    /**
     *
     * 个人网盘网盘文件
     */
    public YunFileBean yunFile;

    /**
     * 历史文件
     */
    public KdFileInfo kdFile;
    /**
     * 群消息，聊天记录
     */
    public Group group;
    /**
     * 消息，通知,群消息，聊天记录
     */
    public RecMessageItem message;
    /**
     * 联系人
     */
    public PersonDetail person;
    public List<String> personIds;
    /**
     * 联系人列表、聊天记录、群消息列表
     */
    public java.util.List<String> highlight;
    /**
     * 公司消息搜索消息条数
     */
    public int messageNumFound;
    /**
     * 公司消息搜索是否有更多
     */
    public boolean hasMore = true;
    /**
     * 下次往上翻是否越界
     */
    public boolean ifNextUpToLimit = false;
    /**
     * 公司消息搜索结果列表
     */
    public List<SearchMsgInfo> messageList;

    public SearchInfo() {

    }

    /**
     * 处理应该显示的关键字 顺序，取出匹配到的第一个的先显示
     */
    public static String getHighLightToShowForHtml(List<String> highlight, int color) {
        // A null or empty list gives null, while a list holding only null entries gives an empty
        // string.
        if (highlight == null || highlight.isEmpty()) {
            return null;
        }
        String highLight = "";
        // Only the first non-null entry is used, and later entries are ignored.
        for (String tempHighlight : highlight) {
            if (tempHighlight == null) {
                continue;
            }
            highLight = tempHighlight;
            int indexStart = highLight.indexOf(SearchInfo.HIGHLIGHT_PATTERN_LEFT);
            // When the first highlight tag starts after index 10, the text is cut to begin 3
            // characters before it and "..." is put in front. For example, a tag at index 20 keeps
            // the text from index 17. Text with no tag (indexOf -1) is kept whole.
            if (indexStart > 10) {
                String highLightHead = "...";
                highLight = highLightHead + highLight.substring(indexStart - 3);
            }
            break;
        }
        // replaceAll treats both patterns as regular expressions. Each opening tag becomes a font
        // tag with the colour written as a decimal int, and each closing </em> becomes </font>.
        highLight = highLight.replaceAll(SearchInfo.HIGHLIGHT_PATTERN_LEFT, "<font color='" + color + "'>");
        highLight = highLight.replaceAll(SearchInfo.HIGHLIGHT_PATTERN_RIGHT, "</font>");
        return highLight;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for an argument that is not a SearchInfo. Equal types compare
        // as 0, so for example contacts (0) sort before chat (3).
        SearchInfo other = (SearchInfo) another;
        return searchType > other.searchType ? 1 : (searchType < other.searchType ? -1 : 0);
    }

    /**
     * Returns the first messageList entry, or null when the list is null or empty.
     */
    public SearchMsgInfo getSearchMsgInfoFound0() {
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        return messageList.get(0);
    }

    public PortalModel getAppPortalModel() {
        return mAppPortalModel;
    }

    public void setAppPortalModel(PortalModel mAppPortalModel) {
        this.mAppPortalModel = mAppPortalModel;
    }
}
