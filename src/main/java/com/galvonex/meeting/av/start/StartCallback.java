/*
 * Receives the stages of a room start: start, retries, role ready, success or failure.
 */
package com.galvonex.meeting.av.start;

import com.galvonex.meeting.av.helper.main.LiveRole;

public interface StartCallback {
    void onFail(String errMsg);

    void onSuccess();

    void onRetry();

    void onStart();

    void onRoleReady(LiveRole role);
}
