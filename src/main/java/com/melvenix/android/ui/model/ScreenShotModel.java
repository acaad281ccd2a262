/*
 * Watches the device's external image store for newly added screenshots and passes each file path
 * to registered handlers; it also sends screenshot records and auto-upload settings to a server. A
 * ContentObserver, registered in the private constructor, reacts to MediaStore changes by reading
 * the newest row. It accepts that row only if the path looks like a screenshot, the add time is
 * within ten seconds of now, and the display name holds a date within three seconds of the add
 * time. For an accepted file it starts a FileObserver on the path and also posts a delayed message
 * with what 1. Either the CLOSE_WRITE event or, failing that, the message reaching onMessage
 * dispatches SCREEN_SHOT, and the file watch is then dropped. Each network method runs one request
 * through NetworkTask and reports the outcome to the log or to a ScreenShotListener.
 */
package com.melvenix.android.ui.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.util.Log;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.RecordScreenRequest;
import com.dornemex.eas.eclite.message.RecordScreenResponse;
import com.dornemex.eas.eclite.message.openserver.AutoUploadQueryRequest;
import com.dornemex.eas.eclite.message.openserver.AutoUploadQueryResponse;
import com.dornemex.eas.eclite.message.openserver.AutoUploadSetRequest;
import com.dornemex.eas.eclite.message.openserver.AutoUploadSetResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.logsdk.LogUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Features:监听本地截屏截图
 */
public class ScreenShotModel extends WeakRefModel<ScreenShotModel.ScreenShotHandler, ScreenShotModel.UpdateType> {

    /**
     * String form of the external images URI; onChange uses it as a prefix, so changes under any
     * other content URI are ignored.
     */
    private static final String externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    /**
     * query columns for cursor
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_MODIFIED
    };
    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance never hands out
     * a partly built instance.
     */
    private static volatile ScreenShotModel instance = null;
    private Context mContext;
    //内容观察者
    ContentObserver contentObserver = new ContentObserver(null) {
        //上次上报的截图信息，防止onChange回调多次
        private long lastDateAdded = 0;

        // The observer was built with a null Handler, so this runs on the thread that delivers the
        // notification; the follow-up dispatch goes through mUiHandler as a message.
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d("ScreenShotModel", "onChange: " + selfChange + ", " + uri.toString());
            if (uri.toString().startsWith(externalContentUri)) {
                Cursor cursor = null;
                try {
                    // Sorting by DATE_ADDED descending makes moveToFirst land on the newest row
                    // under the URI; if the query throws, cursor stays null and the block below
                    // does nothing.
                    cursor = resolver.query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                } catch (Exception e) {
                    Log.d("ScreenShotModel", "open cursor fail");
                }
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        String data = cursor.getString
                                (cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        long dateAdded = cursor.getLong
                                (cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                        // MediaStore can notify several times for one image, so a row with the
                        // same DATE_ADDED second as the last handled one is skipped, along with
                        // any other image added in that same second.
                        if (lastDateAdded == dateAdded){
                            //判断上次上报的文件
                            return;
                        }
                        lastDateAdded = dateAdded;
                        // Converted to seconds because DATE_ADDED is stored in seconds, and
                        // isRecent compares the two directly.
                        long now = System.currentTimeMillis() / 1000;
                        long dateModify = cursor.getLong
                                (cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                        long dateTaken = cursor.getLong
                                (cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        String name = cursor.getString(
                                cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        Log.d("ScreenShotModel", "path: " + data + ", dateAdded: "
                                + ", currentTime: " + now);
                        Log.d("ScreenShotModel", "dateModify: " + dateModify + ", dateTaken: " + dateTaken
                                + ", displayName: " + name);


                        // Cheapest check first: a path test, then the ten-second window, then
                        // regex parsing of the name; a null path throws here and is caught by the
                        // outer catch.
                        if (isScreenshotName(data) && isRecent(now, dateAdded) && matchesDateName(name, dateAdded)) {
                            // The image may still be being written, so watching for CLOSE_WRITE
                            // lets the path be dispatched as soon as the file is complete.
                            ScreenshotFileObserver observer = new ScreenshotFileObserver(data);
                            observer.setFilePath(data);
                            observer.setUpdateType(UpdateType.SCREEN_SHOT);
                            watch(observer);
                            // what 1 is the code that onMessage handles and onEvent removes; obj
                            // is the very same string given to the observer, since Handler matches
                            // obj by reference in hasMessages and removeMessages.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = data;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", data);
                            msg.setData(bundle);
                            // 1500 ms fallback: if no CLOSE_WRITE arrives first, onMessage
                            // dispatches the path when this message is handled.
                            mUiHandler.sendMessageDelayed(msg, 1500);
                        }
                    }
                } catch (Exception e) {
                    // Any error while reading columns is only logged and this change is dropped;
                    // the finally block closes the cursor on every path, including the early
                    // return.
                    Log.d("ScreenShotModel", "open cursor fail");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            super.onChange(selfChange, uri);
        }
    };
    /**
     * Kept from construction and used by onChange for every query.
     */
    private ContentResolver resolver;


    //当前正在监听的截屏列表
    private List<SoftReference<ScreenshotFileObserver>> watchers = new ArrayList<SoftReference<ScreenshotFileObserver>>();
    /**
     * Makes initNamePatterns copy datePatterns into namePatterns only once, on the first name
     * check.
     */
    private boolean patternsLoaded = false;
    // Template for validate of screenshot name
    private List<Pair<String, String>> namePatterns = new ArrayList<Pair<String, String>>();
    /**
     * Each row pairs a regex that finds a date-like substring in the display name with the
     * SimpleDateFormat pattern that must format the add time into exactly that substring.
     */
    private String[][] datePatterns = new String[][]{
            {"[0-9]{4}-[0-9]{2}-[0-9]{2}-[0-9]{2}-[0-9]{2}-[0-9]{2}", "yyyy-MM-dd-HH-mm-ss"},
            {"[0-9]{4}-[0-9]{6}", "MMdd-HHmmss"},
            {"[0-9]{8}-[0-9]{6}", "yyyyMMdd-HHmmss"}

    };

    /**
     * Registers with notifyForDescendants true, so inserts under item URIs below the images URI
     * also reach onChange.
     */
    private ScreenShotModel(Context context) {
        mContext = context;
        resolver = mContext.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads from both constructing.
     */
    public static ScreenShotModel getInstance() {
        if (instance == null) {
            synchronized (ScreenShotModel.class) {
                if (instance == null) {
                    instance = new ScreenShotModel(MelvenixApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized; it relies on the patternsLoaded flag, and duplicate pattern pairs would
     * only repeat checks.
     */
    private void initNamePatterns() {
        if (!patternsLoaded) {
            for (String[] p : datePatterns) {
                Pair<String, String> pair = new Pair<>(p[0], p[1]);
                namePatterns.add(pair);
            }
            patternsLoaded = true;
        }
    }

    /**
     * The list holds observers by SoftReference only, so an entry may be cleared by the collector;
     * unwatch prunes cleared entries.
     */
    private void watch(ScreenshotFileObserver observer) {
        observer.startWatching();
        SoftReference<ScreenshotFileObserver> watch = new SoftReference<ScreenshotFileObserver>(observer);
        watchers.add(watch);
    }

    /**
     * 是否为刚刚创建的图片，延迟十秒
     *
     * @param now     当前时间
     * @param created 创建时间
     * @return 是否刚刚创建
     */
    private boolean isRecent(long now, long created) {
        // Example: now 1000 and created 993 give 7, which is recent; created 985 gives 15, which
        // is not. The absolute value also accepts add times up to ten seconds ahead of now.
        return Math.abs(now - created) <= 10;
    }

    /**
     * Walks the list backwards with a ListIterator so remove() is allowed mid-loop. A live
     * observer for path p is stopped and removed; a cleared reference is removed; live observers
     * for other paths stay, through continue.
     */
    private void unwatch(String p) {
        for (ListIterator<SoftReference<ScreenshotFileObserver>> iterator = watchers.listIterator(watchers.size());
             iterator.hasPrevious(); ) {
            SoftReference<ScreenshotFileObserver> watchRef = iterator.previous();
            ScreenshotFileObserver watch = watchRef.get();
            if (null != watch) {
                if (watch.getFilePath().equals(p)) {
                    watch.stopWatching();
                } else {
                    continue;
                }
            }
            iterator.remove();
        }
    }

    /**
     * 判断图片路径是否为截屏截图路径
     *
     * @param filePath 图片路径
     * @return 是否是截屏截图
     */
    private boolean isScreenshotName(String filePath) {
        // True if any substring test passes; some tests use the lowercased path and others compare
        // the raw path with localized string resources.
        return filePath.toLowerCase().contains("Screenshot") ||
                filePath.toLowerCase().contains("screenshot") ||
                filePath.toLowerCase().contains("screenshots") ||
                filePath.contains(ContextUtils.getString2(R.string.prscreen)) ||
                filePath.contains(ContextUtils.getString2(R.string.cut_pic)) ||
                filePath.contains(ContextUtils.getString2(R.string.screen_cut_2_pic));
    }

    /**
     * 根据生成已知规则的图片名称获取到的图片生成时间来验证图片创建时间
     *
     * @param displayName 图片名称
     * @param dateAdded   创建时间
     * @return 日期是否匹配（前后三秒内）
     */
    private boolean matchesDateName(String displayName, long dateAdded) {
        // Stays false unless some pattern's substring equals a formatted instant, in which case
        // the method returns true at once.
        boolean result = false;
        initNamePatterns();
        for (Pair<String, String> p : namePatterns) {
            //正则表达式匹配要匹配的日期字符串
            Pattern pattern = Pattern.compile(p.first);
            Matcher matcher = pattern.matcher(displayName);
            // find takes the first matching substring, so only one candidate date per pattern is
            // tried.
            if (matcher.find()) {
                String timeStr = matcher.group();
                // SimpleDateFormat uses the default time zone, so the name is compared with the
                // add time in local time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(p.second);
                //允许前后三秒的误差
                for (int i = -3; i <= 3; i++) {
                    // Seven instants are tried, from three seconds before to three seconds after
                    // the add time; if the name's time text equals the instant two seconds
                    // earlier, the match happens at i = -2.
                    long dateAddedMiSecond = dateAdded * 1000;
                    Date dateTarget = new Date(dateAddedMiSecond + i * 1000);
                    Log.d("ScreenShotModel", "matchTimeAndDisplayName  " +
                            "图片显示时间=" + timeStr + " ," +
                            "图片创建时间=" + simpleDateFormat.format(dateTarget));
                    if (simpleDateFormat.format(dateTarget).equals(timeStr)) {
                        Log.d("ScreenShotModel", "matchTimeAndDisplayName match");
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Records a screenshot to the given group through sendFileToGroup, with an empty string as the
     * file token.
     */
    public void sendToGroup(String path, String groupId, String groupName) {
        sendFileToGroup("", groupId, groupName);
    }

    /**
     * The response is a field of the callback, so run fills it through NetClient.send and
     * onSuccess reads the same object afterwards.
     */
    private void sendFileToGroup(final String fileToken, final String groupId, final String groupName) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            RecordScreenResponse response = new RecordScreenResponse();

            @Override
            public void onSuccess(Object o) {
                // Only logs; this call reports nothing back to any caller.
                if (response.isSuccess()) {
                    Log.d("sendMessageToServer", "success");
                }
            }

            @Override
            public void onError(Object o, AbsException ex) {
                Log.d("sendMessageToServer", "fail");
            }

            @Override
            public void run(Object o) throws AbsException {
                RecordScreenRequest request = new RecordScreenRequest();
                request.setNetworkId(UserSettings.getNetworkId());
                request.setUserId(UserSettings.getWbUserId());
                request.setFileId(fileToken);
                request.setGroupId(groupId);
                request.setGroupName(groupName);
                NetClient.send(request, response);
            }
        });
    }

    /**
     * Only SCREEN_SHOT is handled, giving the first argument to onPath as a String; a call with no
     * arguments does nothing.
     */
    @Override
    protected void notifyUpdate(ScreenShotModel.ScreenShotHandler handler, UpdateType type, Object... args) {
        switch (type) {
            case SCREEN_SHOT:
                if (null != args && args.length > 0) {
                    handler.onPath((String) args[0]);
                }
                break;
        }
    }

    /**
     * 自动数据上传状态
     *
     * @param listener 回调
     */
    public void fetchAutoUploadState(final ScreenShotListener listener) {

        // Sends an empty query; on a successful response the listener gets the status and then
        // onUploadDone, and on any failure onUploadError.
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            AutoUploadQueryResponse response = new AutoUploadQueryResponse();

            @Override
            public void onSuccess(Object o) {
                if (response.isSuccess()) {
                    Log.d("getAutoUploadScreenShot", "success");
                    if (null != listener) {
                        // getPaths and getStates are passed as onAutoUploadStatus's two boolean
                        // parameters, before onUploadDone.
                        listener.onAutoUploadStatus(response.getPaths(), response.getStates());
                        listener.onUploadDone();
                    }
                } else {
                    if (null != listener) {
                        listener.onUploadError(response.getError());
                    }
                }
            }

            @Override
            public void onError(Object o, AbsException ex) {
                Log.d("getAutoUploadScreenShot", "fail");
                if (null != listener) {
                    // A transport failure reports the exception's message, while a server-side
                    // failure above reports response.getError.
                    listener.onUploadError(ex.getMsg());
                }

            }

            @Override
            public void run(Object o) throws AbsException {

                AutoUploadQueryRequest request = new AutoUploadQueryRequest();
                NetClient.send(request, response);
            }
        });
    }

    /**
     * 设置自动数据上传状态
     *
     * @param dataEnable 是否开启数据上传功能
     * @param wifiEnable 是否只使用wifi上传
     * @param listener   上传监听回调
     */
    public void setAutoUploadState(final boolean dataEnable, final boolean wifiEnable, final ScreenShotListener listener) {

        // Same callback shape as fetchAutoUploadState, but success reports only onUploadDone.
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            AutoUploadSetResponse response = new AutoUploadSetResponse();

            @Override
            public void onSuccess(Object o) {
                if (response.isSuccess()) {
                    Log.d("setAutoUploadScreenShot", "success");
                    if (null != listener) {
                        listener.onUploadDone();
                    }
                } else {
                    if (null != listener) {
                        listener.onUploadError(response.getError());
                    }
                }

            }

            @Override
            public void onError(Object o, AbsException ex) {
                Log.d("setAutoUploadScreenShot", "fail");
                if (null != listener) {
                    listener.onUploadError(ex.getMsg());
                }
            }

            @Override
            public void run(Object o) throws AbsException {
                AutoUploadSetRequest request = new AutoUploadSetRequest();
                // Both flags go to the server as the strings "1" for true and "0" for false.
                request.setUploadState(dataEnable ? "1" : "0");
                request.setUploadOnWifi(wifiEnable ? "1" : "0");
                NetClient.send(request, response);
            }
        });
    }

    /**
     * Handles the delayed fallback message once it is due.
     */
    @Override
    protected void onMessage(Message msg) {

        if (msg.what == 1) {
            String path = msg.getData().getString("path");
            // Dispatching before unwatch means the path is delivered even if the file never
            // reported CLOSE_WRITE; stopping the watch afterwards keeps a later event from
            // reaching onEvent.
            dispatch(UpdateType.SCREEN_SHOT, path);
            unwatch(path);
            LogUtil.d("handleMsg  MSG_DELAY_SCREENSHOT_NOTIFY");
        }
    }

    /**
     * Like sendFileToGroup, but marks the record as a light app record and sends app id, name and
     * title instead of group and file fields.
     */
    public void reportLightAppScreenshot(final String appId, final String appName, final String appTitle) {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            RecordScreenResponse response = new RecordScreenResponse();

            @Override
            public void onSuccess(Object o) {
                if (response.isSuccess()) {
                    LogUtil.d("reportLightAppScreenshot", "success");
                }
            }

            @Override
            public void onError(Object o, AbsException ex) {
                LogUtil.d("reportLightAppScreenshot", "fail");
            }

            @Override
            public void run(Object o) throws AbsException {
                RecordScreenRequest request = new RecordScreenRequest();
                request.setNetworkId(UserSettings.getNetworkId());
                request.setUserId(UserSettings.getWbUserId());
                request.setAppId(appId);
                request.setAppName(appName);
                request.setAppTitle(appTitle);
                request.setLightAppRecord(true);
                NetClient.send(request, response);
            }
        });
    }

    /**
     * Inner class, not static, so its events can reach mUiHandler, dispatch and unwatch of the
     * singleton.
     */
    private class ScreenshotFileObserver extends FileObserver {

        private String mFilePath;

        private UpdateType updateType;

        public ScreenshotFileObserver(String path) {
            super(path);
        }

        public void setUpdateType(UpdateType type) {
            updateType = type;
        }

        public String getFilePath() {
            return mFilePath;
        }

        @Override
        public void onEvent(int event, String path) {
            LogUtil.d("ScreenshotsFileObserver onEvent " + event);
            // Masking with ALL_EVENTS drops extra flag bits, so only an event that equals
            // CLOSE_WRITE after masking counts.
            if ((event & FileObserver.ALL_EVENTS) == FileObserver.CLOSE_WRITE) {
                // A pending message means the fallback has not run yet; removing it before
                // dispatch keeps the path from being delivered twice.
                if (mUiHandler.hasMessages(1, mFilePath)) {
                    mUiHandler.removeMessages(1, mFilePath);
                    dispatch(updateType, mFilePath);
                }
                // Runs whether or not this event dispatched, so the observer stops after its first
                // CLOSE_WRITE.
                unwatch(mFilePath);
                LogUtil.d("ScreenshotsFileObserver onEvent CLOSE_WRITE");
            }
        }

        public void setFilePath(String filePath) {
            this.mFilePath = filePath;
        }
    }

    /**
     * The only update kind; notifyUpdate switches on it.
     */
    public enum UpdateType {
        SCREEN_SHOT
    }

    /**
     * Receives the screenshot file path for each dispatched SCREEN_SHOT update.
     */
    public interface ScreenShotHandler {
        void onPath(String path);
    }

    /**
     * Abstract with empty default methods, so callers override only the callbacks they need.
     */
    public static abstract class ScreenShotListener {
        public void onUploadDone() {
        }

        public void onUploadError(String msg) {
        }

        public void onAutoUploadStatus(boolean dataUpload, boolean wifi) {
        }

    }

}
