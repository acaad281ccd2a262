package com.galvonex.qrcode;

import com.google.zxing.Result;

/**
 * A decoded code: its text and its format name as ZXing gives it ("QR_CODE", "CODE_128", ...).
 */
public class QrCodeResult {
    private final String text;
    private final String format;

    public QrCodeResult(String text, String format) {
        this.text = text;
        this.format = format;
    }

    public static QrCodeResult from(Result result) {
        return new QrCodeResult(result.getText(), result.getBarcodeFormat() == null ? null : result.getBarcodeFormat().name());
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }
}
