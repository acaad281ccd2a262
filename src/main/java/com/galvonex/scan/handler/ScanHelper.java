package com.galvonex.scan.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.scan.ScanResultHandler;
import com.galvonex.scan.callback.ScanCallback;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Scan jobs: handle a scanned text the way the scanner does (ScanResultHandler), or find a code in
 * an image file (ZXing, off the main thread; the result comes back on it).
 */
public class ScanHelper {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    static final int MAX_DECODE_SIDE = 1024;

    public interface Task {
        void start(ScanCallback callback);
    }

    public static Task handleText(final Activity activity, final String text) {
        return new Task() {
            @Override
            public void start(ScanCallback callback) {
                callback.onStart();
                if (TextUtils.isEmpty(text)) {
                    callback.onFailed("empty text");
                    return;
                }
                new ScanResultHandler(activity, null, callback).handleScanText(text);
                callback.onSucceed(TYPE_TEXT, text);
            }
        };
    }

    public static Task decodeImage(final String path) {
        return new Task() {
            @Override
            public void start(final ScanCallback callback) {
                callback.onStart();
                Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() {
                        QrCodeResult result = decodeFile(path);
                        return result != null ? result : "";
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                if (o instanceof QrCodeResult) {
                                    callback.onSucceed(TYPE_IMAGE, o);
                                } else {
                                    callback.onFailed("no code found");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) {
                                callback.onFailed(t.getMessage());
                            }
                        });
            }
        };
    }

    /** The code in the image at path, or null when there is none or the file is no image. */
    public static QrCodeResult decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : decodeBitmap(bitmap);
    }

    public static QrCodeResult decodeBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return QrCodeResult.from(result);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
