package com.galvonex.scan.callback;

/**
 * Progress of a QR job started through QrCodeHelper.
 */
public interface QrScanCallback {
    void onStart();

    void onSuccess(int qrcodeType, Object qrcode);

    void onFail(String msg);
}
