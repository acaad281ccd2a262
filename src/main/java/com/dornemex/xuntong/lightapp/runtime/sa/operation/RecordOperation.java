/*
 * Relays a recording stopped through RecordService back to JavaScript. dispose marks the response
 * pending, registers this operation as the service's callback and, on the UI thread, asks the
 * service to stop recording with the request time. The service then calls onRecordStop or onError,
 * and each fills the inherited callback and unregisters.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.melvenix.android.bizservice.IRecordService;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.RecordService;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音操作
 */
public class RecordOperation extends BaseJsOperation implements IRecordService.RecordCallback {
    private RecordService recordService;

    /**
     * Holds the result built by the latest onRecordStop; it has package visibility.
     */
    JSONObject jsonObject;

    public RecordOperation(Activity activity) {
        super(activity);
        recordService = (RecordService) ServiceLocator.getRecordService();
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        response.setPending(true);
        final long startTime = System.currentTimeMillis();
        recordService.register(this);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                recordService.stopRecording(false, startTime);
            }
        });
    }

    @Override
    public void onError(IRecordService.ErrorType errorType, String errMsg, boolean isFix) {
        callback.setSuccess(false);
        callback.setError(errMsg);
        // Error codes are 200 for a recording failure, 100 for missing permission and 101 for
        // other errors; any other type leaves the code unset.
        switch (errorType) {
            case RECORD_ERROR:
                callback.setErrorCode(200);
                break;
            case PERMISSION_ERROR:
                callback.setErrorCode(100);
                break;
            case OTHER_ERROR:
                callback.setErrorCode(101);
                break;
        }
        // When isFix is true the callback is filled but not dispatched; unregistering happens
        // either way.
        if (!isFix) {
            callback.dispatch();
        }
        recordService.unregister(this);
    }

    @Override
    public void onRecordStop(String fileNamePath, long duration, String format, long fileSize, boolean fix, int extra) {
        jsonObject=new JSONObject();
        try {
            jsonObject.put("localId",fileNamePath);
            jsonObject.put("len",duration);
            jsonObject.put("format",format);
            jsonObject.put("size",fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in onError, a fix result is built but not sent to JavaScript, and the service is
        // unregistered in both cases.
        if (!fix) {
            ArrayList<String> localIdList=new ArrayList<>();
            localIdList.add(fileNamePath);
            callback.setSuccess(true);
            callback.setData(jsonObject);
            callback.dispatch();
        }
        recordService.unregister(this);
    }
}
