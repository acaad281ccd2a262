package com.galvonex.search;

import java.io.Serializable;

/**
 * The options of one search: what to look for (persons, groups, messages, files, apps), where it
 * was opened from, how results are picked, and the page sizes. Passed between search screens as an
 * intent extra.
 */
public class SearchParams implements Serializable {

    private String keyWord;
    private String groupId;
    private String groupName;
    private String appId;
    private String selectedGroupId;
    private String shareMergeMsgGroupId;
    private java.io.Serializable forwardMsg;
    private String searchExtra;
    private int searchFrom;
    private int searchSource;
    private int searchScene;
    private int searchType;
    private int limit;
    private int pageSize;
    private int previewSize;
    private int localPageSize;
    private int netPageSize;
    private int startIndex;
    private int messageNumFound;
    private boolean fromCol;
    private boolean fromMsg;
    private boolean fromApp;
    private boolean fromForward;
    private boolean forward;
    private boolean selectGroup;
    private boolean selectPerson;
    private boolean multiSelect;
    private boolean unlimitedSelect;
    private boolean keepListVisibility;
    private boolean extFriend;
    private boolean forwardMode;
    private boolean fromOrgSelect;
    private boolean fromSelectConcernPersons;
    private boolean multiMode;
    private boolean searchAll;
    private boolean selectMode;
    private boolean showApps;
    private boolean showChat;
    private boolean showContact;
    private boolean showDiscussion;
    private boolean showFile;
    private boolean showGroups;
    private boolean showGroup;
    private boolean showMe;
    private boolean showMessages;
    private boolean showOrg;
    private boolean showOrganization;
    private boolean showPerson;
    private boolean showPersons;
    private boolean showPublic;
    private boolean showRecent;
    private boolean singleSelect;
    private boolean showAllMessages;
    private boolean expandPerson;
    private boolean includeCooperation;
    private boolean includeDepartment;
    private boolean includeExtPerson;
    private boolean loadAll;
    private boolean searchGroupMessage;
    private boolean searchGroupName;
    private boolean searchPersonMessage;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSelectedGroupId() {
        return selectedGroupId;
    }

    public String getShareMergeMsgGroupId() {
        return shareMergeMsgGroupId;
    }

    public java.io.Serializable getForwardMsg() {
        return forwardMsg;
    }

    public void setSearchExtra(String searchExtra) {
        this.searchExtra = searchExtra;
    }

    public void setSearchFrom(int searchFrom) {
        this.searchFrom = searchFrom;
    }

    public void setSearchSource(int searchSource) {
        this.searchSource = searchSource;
    }

    public void setSearchScene(int searchScene) {
        this.searchScene = searchScene;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreviewSize(int previewSize) {
        this.previewSize = previewSize;
    }

    public void setLocalPageSize(int localPageSize) {
        this.localPageSize = localPageSize;
    }

    public void setNetPageSize(int netPageSize) {
        this.netPageSize = netPageSize;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setMessageNumFound(int messageNumFound) {
        this.messageNumFound = messageNumFound;
    }

    public boolean isFromCol() {
        return fromCol;
    }

    public boolean isFromMsg() {
        return fromMsg;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public boolean isFromForward() {
        return fromForward;
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isSelectGroup() {
        return selectGroup;
    }

    public boolean isSelectPerson() {
        return selectPerson || selectMode;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isUnlimitedSelect() {
        return unlimitedSelect;
    }

    public boolean isKeepListVisibility() {
        return keepListVisibility;
    }

    public void setExtFriend(boolean extFriend) {
        this.extFriend = extFriend;
    }

    public void setForwardMode(boolean forwardMode) {
        this.forwardMode = forwardMode;
    }

    public void setFromOrgSelect(boolean fromOrgSelect) {
        this.fromOrgSelect = fromOrgSelect;
    }

    public void setFromSelectConcernPersons(boolean fromSelectConcernPersons) {
        this.fromSelectConcernPersons = fromSelectConcernPersons;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setSearchAll(boolean searchAll) {
        this.searchAll = searchAll;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowApps(boolean showApps) {
        this.showApps = showApps;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public void setShowDiscussion(boolean showDiscussion) {
        this.showDiscussion = showDiscussion;
    }

    public void setShowFile(boolean showFile) {
        this.showFile = showFile;
    }

    public void setShowGroups(boolean showGroups) {
        this.showGroups = showGroups;
    }

    public void setShowGroup(boolean showGroup) {
        this.showGroup = showGroup;
    }

    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }

    public void setShowMessages(boolean showMessages) {
        this.showMessages = showMessages;
    }

    public void setShowOrg(boolean showOrg) {
        this.showOrg = showOrg;
    }

    public void setShowOrganization(boolean showOrganization) {
        this.showOrganization = showOrganization;
    }

    public void setShowPerson(boolean showPerson) {
        this.showPerson = showPerson;
    }

    public void setShowPersons(boolean showPersons) {
        this.showPersons = showPersons;
    }

    public void setShowPublic(boolean showPublic) {
        this.showPublic = showPublic;
    }

    public void setShowRecent(boolean showRecent) {
        this.showRecent = showRecent;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setShowAllMessages(boolean showAllMessages) {
        this.showAllMessages = showAllMessages;
    }

    public void setExpandPerson(boolean expandPerson) {
        this.expandPerson = expandPerson;
    }

    public void setIncludeCooperation(boolean includeCooperation) {
        this.includeCooperation = includeCooperation;
    }

    public void setIncludeDepartment(boolean includeDepartment) {
        this.includeDepartment = includeDepartment;
    }

    public void setIncludeExtPerson(boolean includeExtPerson) {
        this.includeExtPerson = includeExtPerson;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    public void setSearchGroupMessage(boolean searchGroupMessage) {
        this.searchGroupMessage = searchGroupMessage;
    }

    public void setSearchGroupName(boolean searchGroupName) {
        this.searchGroupName = searchGroupName;
    }

    public void setSearchPersonMessage(boolean searchPersonMessage) {
        this.searchPersonMessage = searchPersonMessage;
    }

    public boolean isSearchGroupMessage() {
        return searchGroupMessage;
    }

    public boolean isSearchPersonMessage() {
        return searchPersonMessage;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNetPageSize() {
        return netPageSize;
    }

    /**
     * A search of all the messages of one group (opened from a group result).
     */
    public boolean isGroupMessageSearch() {
        return showAllMessages && !searchAll && groupId != null;
    }
}
