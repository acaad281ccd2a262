package com.galvonex.meeting.common.call;

import android.content.Context;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * An incoming meeting call: who calls, into which room, how the call prompt looks, and joining it.
 */
public interface IMeetingCalling {
    PersonDetail getPersonDetail();

    String getRoomId();

    /** The prompt line, e.g. "Alice invites you to a video meeting". */
    String getContent(Context context);

    boolean showBlur();

    int getBackground();

    int getNameColor();

    void join(Context context);
}
