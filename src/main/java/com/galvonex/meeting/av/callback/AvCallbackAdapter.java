package com.galvonex.meeting.av.callback;

/**
 * An AvCallback that splits the outcome into onSucceed / onFailed and then tells onComplete
 * (also known as onCompleted and onFinish) either way; all do nothing by default.
 */
public class AvCallbackAdapter implements AvCallback {

    @Override
    public void onSuccess(Object data) {
        onSucceed();
        complete();
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        onFailed(errCode, errMsg);
        complete();
    }

    public void onSucceed() {
    }

    public void onFailed(int errCode, String errInfo) {
    }

    public void onComplete() {
    }

    public void onCompleted() {
    }

    public void onFinish() {
    }

    private void complete() {
        onComplete();
        onCompleted();
        onFinish();
    }
}
