/*
 * Handles the "push" command: the "msg" field holds a second JSON document as a string, which is
 * parsed into a PushMessage2. The raw string and its msgId go to PushMessageHelper, and then an
 * acknowledgement is sent through MarsServiceProxy. The ack carries getCmdName(), so a subclass
 * that overrides the name also changes the ack's "cmd" field. If "msg" cannot be parsed, the stack
 * trace is printed and neither the helper call nor the ack happens.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.push.PushMessageHelper;
import com.galvonex.im.command.AbsCmdHandler;
import com.galvonex.imsdk.mars.annotation.TaskProperty;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.mars.task.base.MarsJsonTask;
import com.galvonex.utils.DeviceIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler extends AbsCmdHandler {

    @NonNull
    @Override
    public String getCmdName() {
        return "push";
    }

    @Override
    protected void handle(JSONObject json) {
        String msg = json.optString("msg");
        // optString gives an empty string for a missing key. The JSONObject constructor rejects
        // that, so a missing "msg" ends in the catch below.
        if (msg != null) {
            try {
                JSONObject msgObj = new JSONObject(msg);
                PushMessage2 msg2 = new PushMessage2();
                msg2.content = msgObj.optString("content");
                msg2.groupId = msgObj.optString("groupId");
                msg2.msgId = msgObj.optString("msgId");
                // optInt returns 0 when "mode" or "badge" is absent or not numeric.
                msg2.mode = msgObj.optInt("mode");
                msg2.badge = msgObj.optInt("badge");
                msg2.pushId = msgObj.optString("pushId");

                // The helper receives the original string rather than msgObj, so it parses the
                // payload itself.
                PushMessageHelper.handlePushMessage(MelvenixApplication.getContext(),msg2.msgId,msg);
                // The ack is sent only after the helper call returns.
                sendAck(msg2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the ack body from the command name, this device's id and the msgId and pushId of the
     * received push. Any other PushMessage2 field is not sent back.
     */
    private void sendAck(PushMessage2 msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", getCmdName());
            json.put("type", "ack");
            json.put("deviceId", DeviceIdProvider.getInstance().getDeviceId());
            json.put("msgId", msg.msgId);
            json.put("pushId", msg.pushId);

            // The second argument is an empty extend object. The request's own settings come from
            // the TaskProperty annotation on AckRequest.
            AckRequest req = new AckRequest(json, new JSONObject());
            MarsServiceProxy.getInstance().send(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain holder for the parsed payload. Only msgId and pushId are read after parsing.
     */
    static class PushMessage2 {
        int mode;
        int badge;
        String groupId;
        String msgId;
        String content;
        String pushId;

        @Override
        public String toString() {
            return "Foo{" +
                    "mode=" + mode +
                    ", badge=" + badge +
                    ", groupId='" + groupId + '\'' +
                    ", msgId='" + msgId + '\'' +
                    ", content='" + content + '\'' +
                    ", pushId='" + pushId + '\'' +
                    '}';
        }
    }

    @TaskProperty(
            host = "",
            path = "",
            needLoginCheck = false,
            needRequered = true,
            needTracing = 2
    )
    static class AckRequest extends MarsJsonTask {

        public AckRequest(JSONObject data, JSONObject extend) {
            super(data, extend);
        }

        /**
         * Every outcome callback is empty, so a failed ack is neither retried nor reported from
         * this class.
         */
        @Override
        public void onSuccess(JSONObject data) {

        }

        @Override
        public void onError(int code, int retCode) {

        }

        @Override
        public void onFailure(JSONObject data) {

        }
    }

}
