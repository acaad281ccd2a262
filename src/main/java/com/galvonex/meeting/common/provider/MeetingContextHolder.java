package com.galvonex.meeting.common.provider;

import com.galvonex.meeting.common.push.PushHandler;
import com.galvonex.meeting.common.service.api.GroupMeetingHandler;
import com.galvonex.meeting.common.service.api.JsonMeetingHandler;
import com.galvonex.meeting.common.service.api.MeetingListProvider;
import com.galvonex.meeting.common.service.api.OperationProvider;
import com.galvonex.meeting.common.service.api.UriMeetingHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the meeting module knows of the app and of its own kinds of meeting: the host services the
 * app sets at start (contacts, people, settings, ...) and the handlers each kind registers (links,
 * group menus, light-app actions, JS operations, lists, pushes). A handler is filed under every
 * role it plays.
 */
public class MeetingContextHolder {
    private static final MeetingContextHolder INSTANCE = new MeetingContextHolder();

    private final List<UriMeetingHandler> uriHandlers = new CopyOnWriteArrayList<>();
    private final List<GroupMeetingHandler> groupHandlers = new CopyOnWriteArrayList<>();
    private final List<JsonMeetingHandler> jsonHandlers = new CopyOnWriteArrayList<>();
    private final List<OperationProvider> providers = new CopyOnWriteArrayList<>();
    private final List<MeetingListProvider> listProviders = new CopyOnWriteArrayList<>();
    private final List<PushHandler> pushHandlers = new CopyOnWriteArrayList<>();

    private ContactPicker contactSelector;
    private PersonDataSource personLoader;
    private LargeMeetingChecker largeMeetingGate;
    private GroupSizeProvider groupSizeChecker;
    private MeetingSetting settingSetter;
    private PersonDetailShower personDetailOpener;
    private AppInfo appInfoProvider;

    public static MeetingContextHolder getInstance() {
        return INSTANCE;
    }

    /** The same holder, for registering handlers. */
    public static MeetingContextHolder getHandlerRegistry() {
        return INSTANCE;
    }

    public MeetingContextHolder register(Object handler) {
        if (handler instanceof UriMeetingHandler) {
            addOnce(uriHandlers, (UriMeetingHandler) handler);
        }
        if (handler instanceof GroupMeetingHandler) {
            addOnce(groupHandlers, (GroupMeetingHandler) handler);
        }
        if (handler instanceof JsonMeetingHandler) {
            addOnce(jsonHandlers, (JsonMeetingHandler) handler);
        }
        if (handler instanceof OperationProvider) {
            addOnce(providers, (OperationProvider) handler);
        }
        if (handler instanceof MeetingListProvider) {
            addOnce(listProviders, (MeetingListProvider) handler);
        }
        if (handler instanceof PushHandler) {
            addOnce(pushHandlers, (PushHandler) handler);
        }
        return this;
    }

    /** A second handler of the same class replaces nothing and is not added. */
    private static <T> void addOnce(List<T> list, T handler) {
        for (T h : list) {
            if (h.getClass() == handler.getClass()) {
                return;
            }
        }
        list.add(handler);
    }

    public List<UriMeetingHandler> getUriHandlers() {
        return uriHandlers;
    }

    public List<GroupMeetingHandler> getGroupHandlers() {
        return groupHandlers;
    }

    public List<JsonMeetingHandler> getJsonHandlers() {
        return jsonHandlers;
    }

    public List<OperationProvider> getProviders() {
        return providers;
    }

    public List<MeetingListProvider> getListProviders() {
        return listProviders;
    }

    public List<PushHandler> getPushHandlers() {
        return pushHandlers;
    }

    public MeetingContextHolder setContactSelector(ContactPicker contactSelector) {
        this.contactSelector = contactSelector;
        return this;
    }

    public MeetingContextHolder setPersonLoader(PersonDataSource personLoader) {
        this.personLoader = personLoader;
        return this;
    }

    public MeetingContextHolder setLargeMeetingGate(LargeMeetingChecker largeMeetingGate) {
        this.largeMeetingGate = largeMeetingGate;
        return this;
    }

    public MeetingContextHolder setGroupSizeChecker(GroupSizeProvider groupSizeChecker) {
        this.groupSizeChecker = groupSizeChecker;
        return this;
    }

    public MeetingContextHolder setSettingSetter(MeetingSetting settingSetter) {
        this.settingSetter = settingSetter;
        return this;
    }

    public MeetingContextHolder setPersonDetailOpener(PersonDetailShower personDetailOpener) {
        this.personDetailOpener = personDetailOpener;
        return this;
    }

    public MeetingContextHolder setAppInfoProvider(AppInfo appInfoProvider) {
        this.appInfoProvider = appInfoProvider;
        return this;
    }

    public PersonDataSource getPersonProvider() {
        return personLoader;
    }

    public LargeMeetingChecker getLargeMeetingGate() {
        return largeMeetingGate;
    }
}
