/*
 * Callback for start-meeting requests that prepares the live provider SDK after a successful
 * reply. On success it first runs the parent success handling, then stamps the reply's request
 * time, then initialises AvMainHelper with the reply's SDK app id when present. Error codes 40402
 * and 40900 are offered first to the isRoomMissing and isRoomBusy hooks. Subclasses override those
 * hooks to return true when they handle the case, which skips the parent's default error handling.
 */
package com.galvonex.meeting.av.request;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.model.AbsStartCtoModel;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.networksdk.exception.NetworkException;

/**
 * 开始会议的回调。
 */
public class StartRequestCallback<T extends AbsStartCtoModel> extends MeetingRequestCallback<T> {

    /**
     * Uses the app-id overload when attributes are present and the default init otherwise, so a
     * reply without SDK attributes still initialises the helper.
     */
    public static void initProviderSdk(AbsStartCtoModel.ProviderSDKAttrsBean attrsBean) {
        if (attrsBean != null) {
            AvMainHelper.getInstance().init(ContextUtils.getContext(), attrsBean.getSdkAppId());
        } else {
            AvMainHelper.getInstance().init(ContextUtils.getContext());
        }
    }

    /**
     * Stamping the request time here fixes the base used by getRealDuration to the moment the
     * reply arrived.
     */
    protected void onModelSuccess(T responseModel) {
        super.onSuccess(responseModel);
        responseModel.setRequestTime(System.currentTimeMillis());
        initProviderSdk(responseModel.getProviderSDKAttrs());
    }

    public boolean isRoomMissing() {
        return false;
    }

    public boolean isRoomBusy() {
        return false;
    }

    @Override
    public boolean handleError(NetworkException exception) {
        // The hook runs first; only when it returns false does the parent handler see the error.
        if (exception.getErrorCode() == 40402) {
            return isRoomMissing() || super.handleError(exception);
        } else if (exception.getErrorCode() == 40900) {
            return isRoomBusy() || super.handleError(exception);
        }
        return super.handleError(exception);
    }

    @Override
    protected void onSuccess(T responseModel) {
        onModelSuccess(responseModel);
    }
}
