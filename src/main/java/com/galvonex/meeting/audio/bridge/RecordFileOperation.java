/*
 * Answers a JS bridge request about meeting recordings, chosen by the integer "type" parameter. It
 * can open the record folder, report whether recording is enabled, or report whether record files
 * exist, optionally for one channelId. Each branch replies once through the inherited callback,
 * either with a one-key JSON object built by putResult or with onFail for an unknown type. Old
 * records are purged before any branch runs.
 */
package com.galvonex.meeting.audio.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.zennonia.yzj.R;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.storage.RecordStorage;
import com.galvonex.meeting.audio.ui.file.RecordFolderActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordFileOperation extends BaseJsOperation {
    private static final String TAG = "b";

    private Activity activity;

    public RecordFileOperation(Activity activity, Object... params) {
        super(activity, params);
        this.activity = activity;
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // The request is marked pending before the switch, and every branch then completes it
        // itself through success or onFail.
        callback.setPending(true);
        // The week-based purge runs on every request, whatever its type.
        RecordStorage.cleanOldRecords();
        JSONObject params = request.getParams();
        // A request without "type" defaults to 0, so it opens the folder.
        int type = params.optInt("type", 0);
        String channelId = params.optString("channelId");
        // 0: open the record folder, 1: query whether recording is enabled, 2: check whether records exist
        switch (type) {
            case 0:
                RecordFolderActivity.start(activity, channelId);
                putResult("open", true);
                break;
            case 1:
                putResult("enable", AudioManagerHolder.getInstance().getConfig().isEnable());
                break;
            case 2:
                File[] files = RecordStorage.listRecordFiles();
                if (files.length == 0) {
                    respondExists(false);
                    break;
                }
                // With no channelId, any file at all in the user's record folder counts as a
                // match.
                if (TextUtils.isEmpty(channelId)) {
                    respondExists(true);
                    break;
                }
                for (File file : files) {
                    if (file.exists()) {
                        // This is a plain substring test on the file name; startRecording names
                        // files with "__" plus the channelId, so that channel's records contain
                        // it.
                        if (file.getName().contains(channelId)) {
                            respondExists(true);
                            // Uses return rather than break, because break would only leave the
                            // loop and then also send false.
                            return;
                        }
                    }
                }
                respondExists(false);
                break;
            default:
                callback.onFail(ContextUtils.getString(R.string.meeting_audio_record_js_fail));
                break;
        }
    }

    /**
     * Wraps one boolean under the given key, logs it and completes the request. A JSONException
     * from put propagates out of dispose.
     */
    private void putResult(String key, boolean open) throws JSONException {
        JSONObject result = new JSONObject();
        result.put(key, open);
        Log.d(TAG, "onResponseSuccess: " + result.toString());
        callback.success(result);
    }

    private void respondExists(boolean exists) throws JSONException {
        putResult("exists", exists);
    }
}
