package com.galvonex.scan.callback;

/**
 * Progress of a scan job (ScanHelper): onSucceed carries the job's type and its result;
 * restartScan asks a live camera scan to go on after a result was dismissed.
 */
public abstract class ScanCallback {
    public abstract void onStart();

    public abstract void onSucceed(int requestCode, Object o);

    public abstract void onFailed(String error);

    public void restartScan() {
    }
}
