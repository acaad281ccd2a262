/*
 * Records audio for a web page through a RecordEditDialog. dispose reads a duration in minutes,
 * marks the response pending and checks the record-audio permission on the UI thread: through
 * DialogHelper on API 23 and later, and by a trial AmrRecorder recording below that. With
 * permission it opens the dialog, whose completion or failure comes back through this class's
 * RecordCallback methods and settles the request. Without permission the callback fails with error
 * code 100.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.recordediter.RecordCallback;
import com.melvenix.android.recordediter.RecordEditDialog;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.permission.DialogHelper;
import com.galvonex.utils.AmrRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 录音开始
 */
public class RecordAudio extends BaseJsOperation implements RecordCallback {
    /**
     * Created afresh for each recording in startRecording, with this object as its callback.
     */
    private RecordEditDialog recorder = null;
    private int durationMinutes;

    public RecordAudio(Activity activity) {
        super(activity);
    }

    private void startRecording(){
        recorder = new RecordEditDialog(mActivity);
        recorder.setCallback(this);
        // The dialog limit is in seconds, so the default of 1 minute becomes 60 and a duration of
        // 3 becomes 180.
        recorder.show2(durationMinutes*60);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject obj = request.getParams();
        if (obj == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        String duration = obj.optString("duration");
        if(!TextUtils.isEmpty(duration)){
            // A non-numeric duration makes parseInt throw NumberFormatException, which leaves
            // dispose before the response is marked pending.
            durationMinutes = Integer.parseInt(duration);
        }else{
            //默认一分钟
            durationMinutes = 1;
        }

        response.setPending(true);
        //检测录音权限
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT >= 23){
                    if(DialogHelper.hasPermissions(mActivity, Manifest.permission.RECORD_AUDIO)){
                        startRecording();
                    }else{
                        // The call requests permission and fails at once with code 100; it is not
                        // retried after the user answers.
                        DialogHelper.requestPermissions(mActivity, 1, Manifest.permission.RECORD_AUDIO);
                        callback.setSuccess(false);
                        callback.setErrorCode(100);
                        callback.setError(ContextUtils.getString2(R.string.no_permission));
                        callback.dispatch();
                    }
                }else{
                    AmrRecorder.recordAmr(new AmrRecorder.RecordCallback() {
                        @Override
                        public void onRecordFinished(boolean hasPermission) {
                            if(hasPermission){
                                startRecording();
                            }else{
                                callback.setSuccess(false);
                                callback.setErrorCode(100);
                                callback.setError(ContextUtils.getString2(R.string.no_permission));
                                callback.dispatch();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onRecordComplete(String localId, long len, String format, long size) {
        // The page receives localId, len, format and size from the dialog. A JSONException is only
        // logged, and the object is sent with whatever fields were set before it.
        JSONObject obj = new JSONObject();
        try {
            obj.put("localId",localId);
            obj.put("len", len);
            obj.put("format",format);
            obj.put("size",size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.success(obj);
    }

    @Override
    public void onRecordFailed(String errMsg) {
        callback.onFail(errMsg);
    }
}
