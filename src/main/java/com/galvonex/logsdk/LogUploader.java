package com.galvonex.logsdk;

import com.galvonex.logsdk.filewriter.FileLogWriter;
import com.galvonex.networksdk.http.OkHttpUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a log file to the log server (multipart POST to the config's url, with the config's
 * fields and the device id), and keeps error reports in the local log file.
 */
public final class LogUploader {

    private static final String TAG = "LogUploader";
    private static final LogUploader INSTANCE = new LogUploader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile String deviceId;

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    private LogUploader() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Uploads the file at path in the background; a missing file or url does nothing. */
    public void upload(final String path, final LogUploadConfig config) {
        if (path == null || config == null || config.getUrl() == null) {
            return;
        }
        final File file = new File(path);
        if (!file.isFile()) {
            LogUtil.w(TAG, "no log file " + path);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                add(body, "deviceId", deviceId);
                add(body, "netType", config.getNetType());
                add(body, "appVersion", config.getAppVersion());
                add(body, "logLevel", config.getLogLevel());
                add(body, "channel", config.getChannel());
                add(body, "sdkVersion", config.getSdkVersion());
                add(body, "buildNumber", config.getBuildNumber());
                add(body, "platform", config.getPlatform());
                add(body, "region", config.getRegion());
                body.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
                Request request = new Request.Builder().url(config.getUrl()).post(body.build()).build();
                try (Response response = OkHttpUtil.getClient().newCall(request).execute()) {
                    LogUtil.i(TAG, "upload " + path + " -> " + response.code());
                } catch (Exception e) {
                    LogUtil.e(TAG, "upload failed " + path, e);
                }
            }
        });
    }

    private static void add(MultipartBody.Builder body, String key, String value) {
        if (value != null) {
            body.addFormDataPart(key, value);
        }
    }

    /** Writes an error report (message, extra detail, tag) to the local log file. */
    public void report(String message, String extra, String tag) {
        FileLogWriter.getInstance().writeLog("[report][" + tag + "] " + message
                + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }
}
