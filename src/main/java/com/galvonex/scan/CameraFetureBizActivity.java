package com.galvonex.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.scan.callback.ScanCallback;
import com.galvonex.scan.handler.ScanHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * The scanner: a camera preview whose frames are searched for a code (ZXing), or a picture from the
 * album; what it finds goes to ScanResultHandler. Mode qrcode scans codes; bizCard frames a business
 * card. Extra "source" tells ScanResultHandler who asked (a light app gets the text back).
 */
public class CameraFetureBizActivity extends SwipeBackActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SOURCE = "source";
    public static final int MODE_QRCODE = 0;
    public static final int MODE_BIZCARD = 1;
    static final int REQUEST_ALBUM = 1001;
    static final int REQUEST_CAMERA_PERMISSION = 1002;

    private int mode;
    private SurfaceView preview;
    private TextView tipView;
    private Camera camera;
    private boolean surfaceReady;
    private volatile boolean scanning;
    private ScanResultHandler resultHandler;
    private Thread decodeThread;

    public static void openQrCode(Activity activity) {
        open(activity, MODE_QRCODE);
    }

    public static void openBizCard(Activity activity) {
        open(activity, MODE_BIZCARD);
    }

    public static void startQrScan(Activity activity) {
        openQrCode(activity);
    }

    public static void startBizCard(Activity activity) {
        openBizCard(activity);
    }

    private static void open(Activity activity, int mode) {
        Intent intent = new Intent(activity, CameraFetureBizActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_camera_feature);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_QRCODE);
        preview = (SurfaceView) findViewById(R.id.sv_scan_preview);
        tipView = (TextView) findViewById(R.id.tv_scan_tip);
        tipView.setText(mode == MODE_BIZCARD ? R.string.scan_tip_bizcard : R.string.scan_tip_qrcode);
        findViewById(R.id.btn_scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        });
        preview.getHolder().addCallback(this);
        resultHandler = newHandler(getIntent().getStringExtra(EXTRA_SOURCE));
    }

    private ScanResultHandler newHandler(String source) {
        return new ScanResultHandler(this, source, new ScanCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(int requestCode, Object o) {
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void restartScan() {
                scanning = true;
            }
        });
    }

    /** A code was found (in the preview or a picture): stop scanning and hand it on. */
    void onCodeFound(QrCodeResult result, boolean fromImage) {
        scanning = false;
        if (fromImage) {
            newHandler("is_from_scan_local_image").onScanned(result);
        } else {
            resultHandler.onScanned(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                tipView.setText(R.string.scan_no_camera_permission);
            }
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            tipView.setText(R.string.scan_camera_unavailable);
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            tipView.setText(R.string.scan_camera_unavailable);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!scanning || data == null || (decodeThread != null && decodeThread.isAlive())) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final QrCodeResult result = decodeFrame(data, width, height);
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scanning && !isFinishing()) {
                                onCodeFound(result, false);
                            }
                        }
                    });
                }
            }
        });
        decodeThread.start();
    }

    /** The code in a preview frame (NV21), or null. */
    static QrCodeResult decodeFrame(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return QrCodeResult.from(result);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        QrCodeResult result = decodePicked(data.getData());
        if (result != null) {
            onCodeFound(result, true);
        } else {
            tipView.setText(R.string.scan_no_code_in_picture);
        }
    }

    private QrCodeResult decodePicked(Uri uri) {
        try {
            File tmp = new File(getCacheDir(), "scan_pick.img");
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                FileUtils.copyInputStreamToFile(in, tmp);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            return ScanHelper.decodeFile(tmp.getAbsolutePath());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
