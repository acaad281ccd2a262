package com.galvonex.scan.callback;

/**
 * Progress of a QR encoding job (QrCodeEncoder); onSuccess carries the Bitmap.
 */
public interface QrCodeCallback {
    void onStart();

    void onSuccess(int codeType, Object data);

    void onError(String error);
}
