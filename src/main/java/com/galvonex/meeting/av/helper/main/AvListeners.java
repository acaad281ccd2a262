package com.galvonex.meeting.av.helper.main;

import com.galvonex.meeting.av.callback.MemberStatusListener;
import com.galvonex.meeting.av.callback.TencentAudioListener;
import com.galvonex.meeting.av.callback.TencentCmdListener;
import com.galvonex.meeting.av.callback.TencentMsgListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who listens to the room (member streams, room commands, members' microphones, chat). A
 * listener is kept under each of these kinds it implements, once.
 */
public class AvListeners {
    private final List<MemberStatusListener> memberStatusListeners = new CopyOnWriteArrayList<>();
    private final List<TencentCmdListener> cmdListeners = new CopyOnWriteArrayList<>();
    private final List<TencentAudioListener> audioListeners = new CopyOnWriteArrayList<>();
    private final List<TencentMsgListener> msgListeners = new CopyOnWriteArrayList<>();

    public AvListeners addListener(Object listener) {
        if (listener instanceof MemberStatusListener && !memberStatusListeners.contains(listener)) {
            memberStatusListeners.add((MemberStatusListener) listener);
        }
        if (listener instanceof TencentCmdListener && !cmdListeners.contains(listener)) {
            cmdListeners.add((TencentCmdListener) listener);
        }
        if (listener instanceof TencentAudioListener && !audioListeners.contains(listener)) {
            audioListeners.add((TencentAudioListener) listener);
        }
        if (listener instanceof TencentMsgListener && !msgListeners.contains(listener)) {
            msgListeners.add((TencentMsgListener) listener);
        }
        return this;
    }

    public AvListeners removeListener(Object listener) {
        memberStatusListeners.remove(listener);
        cmdListeners.remove(listener);
        audioListeners.remove(listener);
        msgListeners.remove(listener);
        return this;
    }
}
