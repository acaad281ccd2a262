/*
 * Dispatches meeting pushes to handlers registered in MeetingContextHolder, stopping at the first
 * handler that accepts the message type or push mode and returning whether one did. Data messages
 * go to handleMessage with their push time. Mode-based pushes apply the room's mute-ring value,
 * and dispatchPushWithNotify may show a notification instead.
 */
package com.galvonex.meeting.impl.router;

import android.content.Context;

import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.push.PushNotifier;
import com.melvenix.android.util.AppNavigator;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.push.PushHandler;

import org.json.JSONObject;

public class PushRouter {


    public static boolean dispatchMessage(String messageType, JSONObject json, long pushTime) {
        for (PushHandler handler : MeetingContextHolder.getInstance().getPushHandlers()) {
            if (handler.canHandle(messageType)) {
                handler.handleMessage(json, pushTime);
                return true;
            }
        }
        return false;
    }

    public static boolean dispatchPush(PushMessage message) {
        for (PushHandler handler : MeetingContextHolder.getInstance().getPushHandlers()) {
            if (handler.canHandleMode(message.mode)) {
                handler.applyMute(message.yzjRoomId, message.muteRing);
                return true;
            }
        }

        return false;
    }

    public static boolean dispatchPushWithNotify(Context context, PushMessage message) {
        for (PushHandler handler : MeetingContextHolder.getInstance().getPushHandlers()) {
            if (handler.canHandleMode(message.mode)) {
                // When AppNavigator.isClientTopActivity reports false, the push is shown through
                // PushNotifier and applyMute is skipped. Otherwise only applyMute runs.
                if (!AppNavigator.isClientTopActivity(context)) {
                    PushNotifier.show(context, message);
                } else {
                    handler.applyMute(message.yzjRoomId, message.muteRing);
                }
                return true;
            }
        }

        return false;
    }
}
