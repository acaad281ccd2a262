/*
 * Starts an audio recording for a JS caller and reports how it ends. dispose reads an optional
 * duration in minutes and attaches a headless lifecycle fragment to the activity. Then, on the UI
 * thread, it registers this operation with the shared RecordService and checks microphone access:
 * the RECORD_AUDIO runtime permission on M and above, or a trial AmrRecorder run below M.
 * startRecording refuses while the service is already recording, and otherwise starts the
 * recording inside a NetworkTask. Results reach JS through callback from onError, from
 * onRecordStop on a timeout, or from the fragment's onPause. onError, onRecordStop, the busy path
 * and the denial paths all unregister the operation.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.bizservice.IRecordService;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.RecordService;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.permission.DialogHelper;
import com.galvonex.utils.AmrRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始录音
 */
public class StartRecordOperation extends BaseJsOperation implements IRecordService.RecordCallback {
    /**
     * Static so the nested fragments, which hold no operation reference, can read its recording
     * flag and stop it. Each new operation overwrites it with the instance from ServiceLocator.
     */
    private static RecordService recordService;
    // 录音最长时间（分钟）
    private int duration;

    /**
     * Handler on the main looper, used to add the lifecycle fragment when attachLifeFragment runs
     * off the UI thread.
     */
    private Handler MAIN_HANDLER;

    private Activity mActivity;

    /**
     * Result built by onRecordStop. It is sent only when the stop was a timeout.
     */
    JSONObject jsonObject;

    public StartRecordOperation(Activity activity) {
        super(activity);
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        recordService = (RecordService) (ServiceLocator.getRecordService());
        this.mActivity = activity;
    }

    @Override
    public void onError(IRecordService.ErrorType errorType, String error, boolean isRecording) {
        // Error codes are 100 for permission, 200 for a recording failure and 101 for other
        // errors. The denial and busy paths below reuse 100 and 101. An ErrorType outside these
        // three cases sets no code.
        callback.setSuccess(false);
        callback.setError(error);
        switch (errorType) {
            case PERMISSION_ERROR: {
                // 无权限
                callback.setErrorCode(100);
                break;
            }
            case RECORD_ERROR: {
                // 录音时出错
                callback.setErrorCode(200);
                break;
            }
            case OTHER_ERROR: {
                // 其他
                callback.setErrorCode(101);
                break;
            }
        }
        // The error is dispatched only when isRecording is true. Otherwise the fields are set on
        // callback but nothing is sent, and the operation is still unregistered.
        if (isRecording) {
            callback.dispatch();
        }
        recordService.unregister(this);
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws
        Exception {
        JSONObject customData = request.getParams();
        if (customData == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // When the parameter is absent or empty, duration keeps its current value, which is 0 for
        // a new operation. A non-numeric value makes parseInt throw out of dispose.
        String tDuration = customData.optString("duration");
        if (!TextUtils.isEmpty(tDuration)) {
            duration = Integer.parseInt(tDuration);
        }

        // The start time is captured when dispose runs, before the permission check or the trial
        // recording, and the anonymous classes below read it through the array.
        final long[] startTime = new long[1];
        startTime[0] = System.currentTimeMillis();

        // The cast picks the Context overload, which chooses the support or platform fragment
        // manager by the activity's type.
        attachLifeFragment((Context) mActivity, response);
        // Every later result in this class is sent through callback, so callback is the one marked
        // pending here.
        callback.setPending(true);

        postOnUi(new Runnable() {

            @Override
            public void run() {
                // Registered before the permission check so that onError and onRecordStop reach
                // this operation. The denied paths below unregister it again.
                recordService.register(StartRecordOperation.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (DialogHelper.hasPermissions(mActivity, Manifest
                        .permission.RECORD_AUDIO)) {
                        // duration is in minutes, so a duration of 2 passes a 120-second maximum.
                        // With no duration given, 0 is passed.
                        startRecording(startTime[0], duration * 60);
                    } else {
                        // A missing permission fails this call at once with code 100 while the
                        // system request is still showing. A later grant does not restart this
                        // call.
                        DialogHelper.requestPermissions(mActivity, 1, Manifest.permission
                            .RECORD_AUDIO);
                        callback.setSuccess(false);
                        callback.setErrorCode(100);
                        callback.setError(ContextUtils.getString2(R.string
                            .no_permission));
                        callback.dispatch();
                        recordService.unregister(StartRecordOperation.this);
                    }
                } else {
                    // Below M, AmrRecorder's trial result takes the place of the permission check.
                    // isOK starts the real recording; otherwise the same code 100 failure is sent.
                    AmrRecorder.recordAmr(new AmrRecorder.RecordCallback() {
                        @Override
                        public void onRecordFinished(boolean isOK) {
                            if (isOK) {
                                startRecording(startTime[0], duration * 60);
                            } else {
                                callback.setSuccess(false);
                                callback.setErrorCode(100);
                                callback.setError(ContextUtils.getString2(R.string
                                    .no_permission));
                                callback.dispatch();
                                recordService.unregister(StartRecordOperation.this);
                            }
                        }
                    });
                }
            }
        });
    }

    private void startRecording(final long startTime, final int maxDuration) {
        // Only one recording can run at a time. A busy service fails this call with 101 and leaves
        // the running recording alone.
        if (recordService.recording) {
            callback.setSuccess(false);
            callback.setErrorCode(101);
            callback.setError("录音中");
            callback.dispatch();
            recordService.unregister(StartRecordOperation.this);
            return;
        }
        // The maximum duration and output file are set on the service before startRecording,
        // inside NetworkTask.run. A failure there sends an unsuccessful result with no error text
        // or code set here.
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object o) throws AbsException {
                recordService.setMaxDurationSeconds(maxDuration);
                recordService.prepareOutputFile(null);
                recordService.startRecording(startTime);
            }

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFail(Object o, AbsException e) {
                callback.setSuccess(false);
                callback.dispatch();
            }
        });
    }

    /**
     * Adds at most one headless fragment per activity, found by tag, to watch for onPause. An
     * existing fragment is reused and switched to the current callback.
     */
    private Object attachLifeFragment(Activity activity, JsResponse jsResponse) {
        final FragmentManager manager = activity.getFragmentManager();
        final LifeFragment lifeFragment = (LifeFragment) manager.findFragmentByTag
            ("RECORD_LIFE_FRAG_TAG");
        if (null == lifeFragment) {
            final LifeFragment lifeFrag = new LifeFragment(callback);
            // On the main thread the fragment is added directly. Off it, the add is posted to
            // MAIN_HANDLER, and the new fragment is given jsResponse in place of the callback
            // field used in the other branches.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                manager.beginTransaction().add(lifeFrag, "RECORD_LIFE_FRAG_TAG")
                    .commitAllowingStateLoss();
            } else {
                lifeFrag.setCallback(jsResponse);
                MAIN_HANDLER.post(new Runnable() {

                    @Override
                    public void run() {
                        manager.beginTransaction().add(lifeFrag, "RECORD_LIFE_FRAG_TAG")
                            .commitAllowingStateLoss();
                    }
                });
            }
            return lifeFrag;
        }
        lifeFragment.setCallback(callback);
        return lifeFragment;
    }

    /**
     * Returns the attached fragment, or null for a context that is not an Activity.
     * FragmentActivity is tested first because it is also an Activity, and only that check reaches
     * the support manager.
     */
    private Object attachLifeFragment(Context context, JsResponse jsResponse) {
        if (context instanceof Activity) {
            if (context instanceof FragmentActivity) {
                return attachSupportLifeFragment((FragmentActivity) context, jsResponse);
            } else {
                return attachLifeFragment((Activity) context, jsResponse);
            }
        }
        return null;
    }

    /**
     * Uses the same lookup-or-add logic as the platform version, through the support
     * FragmentManager and SupportLifeFragment, under the same tag.
     */
    private Object attachSupportLifeFragment(FragmentActivity activity, JsResponse jsResponse) {
        final android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
        final SupportLifeFragment lifeFragment = (SupportLifeFragment) manager.findFragmentByTag
            ("RECORD_LIFE_FRAG_TAG");
        if (null == lifeFragment) {
            final SupportLifeFragment lifeFrag = new SupportLifeFragment(callback);
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                manager.beginTransaction().add(lifeFrag, "RECORD_LIFE_FRAG_TAG")
                    .commitAllowingStateLoss();
            } else {
                lifeFrag.setCallback(jsResponse);
                MAIN_HANDLER.post(new Runnable() {


                    @Override
                    public void run() {
                        manager.beginTransaction().add(lifeFrag, "RECORD_LIFE_FRAG_TAG")
                            .commitAllowingStateLoss();
                    }
                });
            }
            return lifeFrag;
        }
        lifeFragment.setCallback(callback);
        return lifeFragment;
    }

    /**
     * Headless platform fragment that, when its activity pauses during a recording, fails the JS
     * call with code 200 and stops the recording. The framework recreates fragments through the
     * no-argument constructor, which leaves callback null, so a recreated fragment does nothing on
     * pause until setCallback is called.
     */
    public static class LifeFragment extends Fragment {
        JsResponse callback;

        public LifeFragment() {
        }

        public LifeFragment(JsResponse response) {
            this.callback = response;
        }

        public void setCallback(JsResponse callBack) {
            this.callback = callBack;
        }

        @Override
        public void onPause() {
            // Reads the static recordService, so it reacts to a recording on whichever service the
            // latest operation stored.
            if (callback != null && recordService != null && recordService.recording) {
                LogUtil.warn("StartRecordOperation", "onPause 录音被中断");
                callback.setSuccess(false);
                callback.setError("录音被中断");
                callback.setErrorCode(200);
                callback.dispatch();
                // The error is dispatched before the stop call, so the JS side hears about the
                // interruption first.
                recordService.stopRecording(false, System.currentTimeMillis());
            }
            super.onPause();
        }
    }

    /**
     * Support-library twin of LifeFragment with the same onPause rule, used when the host is a
     * FragmentActivity.
     */
    public static class SupportLifeFragment extends android.support.v4.app.Fragment {
        JsResponse callback;

        public SupportLifeFragment() {
        }

        public SupportLifeFragment(JsResponse response) {
            this.callback = response;
        }

        public void setCallback(JsResponse callBack) {
            this.callback = callBack;
        }

        @Override
        public void onPause() {
            if (callback != null && recordService != null && recordService.recording) {
                LogUtil.warn("StartRecordOperation", "onPause 录音被中断");
                callback.setSuccess(false);
                callback.setError("录音被中断");
                callback.setErrorCode(200);
                callback.dispatch();
                recordService.stopRecording(false, System.currentTimeMillis());
            }
            super.onPause();
        }
    }

    // 录音结束回调
    @Override
    public void onRecordStop(String localId, long time, String completionMessage, long size,
                             boolean timeOut, int duration) {
        // The result object is built on every stop, but it reaches JS only when timeOut is true. A
        // stop without a timeout sends nothing from here.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("localId", localId);
            jsonObject.put("len", time);
            jsonObject.put("format", completionMessage);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (timeOut) {
            // The duration argument shadows the field and fills the format string, e.g. 60 for a
            // sixty-second limit. The call still counts as a success, with the tip in the error
            // field alongside the data.
            String tipsStr = String.format(MelvenixApplication.getContext().getString(R.string
                .overtime_after_60s_return), duration);
            callback.setSuccess(true);
            callback.setError(tipsStr);
            callback.setData(jsonObject);
            callback.dispatch();
        }
        // Unregistering on every stop means the next recording is observed only after another
        // dispose registers an operation again.
        recordService.unregister(this);
    }

}
