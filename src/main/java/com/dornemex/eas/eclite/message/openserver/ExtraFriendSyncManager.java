/*
 * Keeps a local table of external contacts in step with the server by downloading the changes made
 * after a given update time. updateAsync and updateIfNeeded both compare that time with the one
 * saved in UserSettings. They skip the work when it is not newer, when caching is off, or while
 * the shared updating flag is set. The first runs the work on a NetworkTask and reports whether it
 * was scheduled; the second runs it on the calling thread. downloadAndCache has downloadFile
 * stream the reply into a fixed cache file, then reads it one JSON line at a time, inserts
 * contacts in batches and saves the newest update time it saw.
 */
package com.dornemex.eas.eclite.message.openserver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.google.gson.GsonBuilder;
import com.melvenix.android.dao.ExtPersonDao;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.SynPerson;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.model.deserializer.SynPersonDeserializer;
import com.dornemex.eas.eclite.ui.utils.AppState;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.utils.TimeFormats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ExtraFriendSyncManager {

    /**
     * Set only by getInstance when the instance is first created; contexts passed on later calls
     * are ignored.
     */
    private Context context;
    /**
     * True while a download and import is running, so a second request returns early instead of
     * overlapping it.
     */
    private AtomicBoolean updating;
    private static ExtraFriendSyncManager instance;
    /**
     * Static, so it is shared by every call; it counts downloadFile retries after a connection
     * reset and goes back to 0 when a download ends either way.
     */
    private static int retryCount = 0;

    private String cacheFileName;

    public ExtraFriendSyncManager() {
        // File name under CommonConstants.cachePath that downloadFile writes and downloadAndCache
        // deletes once parsing ends.
        cacheFileName = "xtExtra.ry";
        updating = new AtomicBoolean(false);
    }

    /**
     * Lazily creates the single instance; because the method is synchronized, only one thread at a
     * time runs the null check.
     */
    public synchronized static ExtraFriendSyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExtraFriendSyncManager.class) {
                instance = new ExtraFriendSyncManager();
                instance.context = context;
            }
        }
        return instance;
    }

    private void saveToDb(List<ContentValues> contentValuesList) {
        ExtPersonDao.getInstance().bulkInsert(contentValuesList);
    }

    /**
     * Negative counts are clamped to 0, and the value is stored and broadcast only when it
     * changes; for example, stored 3 with count -2 stores 0 and broadcasts, while stored 0 with
     * count -2 does nothing.
     */
    public static void setNewFriendCount(int count) {
        int newNumberOfCount = UserSettings.getExtApplyCount();
        if (count < 0) count = 0;
        if (newNumberOfCount != count) {
            UserSettings.setExtApplyCount(count);
            ContextUtils.getContext().sendBroadcast(new Intent("dfine_extcontact_apply_no_change"));
        }
    }

    /**
     * Only failures whose message contains the peer-reset text qualify for a retry in
     * downloadFile; a null throwable or a null message never does.
     */
    private static boolean isConnectionReset(Throwable e) {
        if (e != null && e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
            LogUtil.info("请求消息(/openaccess/contacts/getextpersonsbyupdatetime)：失败，符合重试条件,正在重试...");
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the text does not parse with the shared date-time format, so callers treat a
     * bad time as the oldest possible.
     */
    private long parseTime(String updateTime) {
        long time = 0;
        try {
            time = TimeFormats.getDateTimeFormat().parse(updateTime).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Lines with an id become rows to insert, and lines with only an updateTime raise the
     * high-water time. The saved time advances only after the whole file is read, so returning
     * early because caching was switched off skips that save and the next run asks again from the
     * old time.
     */
    private void downloadAndCache(String lastUpdateTime) {
        long start = System.currentTimeMillis();

        boolean isDone = false;
        // Starts at the requested time and moves only to a later updateTime line, so a file with
        // no such line saves the request time back unchanged.
        String cacheLastUpdatePersonInfoUpdateTime = lastUpdateTime;
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            LogUtil.info("dalvikvm-ExtraFriends","开始下载服务器端文件...");
            File newFile = downloadFile(lastUpdateTime);
            if (newFile != null) {
                LogUtil.info("dalvikvm-ExtraFriends","下载服务器端文件成功...");
                fis = new FileInputStream(newFile);
                InputStreamReader isr = new InputStreamReader(fis);
                LogUtil.info("dalvikvm-ExtraFriends", "开始解析文件...");
                br = new BufferedReader(isr);
                GsonBuilder builder = new GsonBuilder();
                // 注册SynPerson的反序列化类
                builder.registerTypeAdapter(SynPerson.class, new SynPersonDeserializer());
                List<ContentValues> contentValuesList = new LinkedList<ContentValues>();
                String js = null;
                int count = 0;
                long maxUpdateTime = 0l;
                while ((js = br.readLine()) != null) {
                    // Checked before every line so that switching caching off stops the import
                    // promptly; the finally block still closes the streams and deletes the file.
                    if (!AppState.cacheEnabled) {
                        return;
                    }
                    // Blank lines are skipped without setting isDone.
                    if (StringUtils2.isBlank(js)) {
                        continue;
                    }
                    try {
                        SynPerson synPerson = builder.create().fromJson(js, SynPerson.class);
                        // A line with an id is a contact record; a line without an id but with an
                        // updateTime is used only as a time marker.
                        if (!TextUtils.isEmpty(synPerson.id)) {
                            contentValuesList.add(synPerson.toCotentValues(false));
                            count++;
                        } else if (!TextUtils.isEmpty(synPerson.updateTime)) {
                            long updateTime = parseTime(synPerson.updateTime);
                            // Keeps the largest parsed time together with its original text;
                            // markers parsing to 1000 and then 900 ms leave the text of the 1000
                            // one to be saved.
                            if (maxUpdateTime < updateTime) {
                                maxUpdateTime = updateTime;
                                cacheLastUpdatePersonInfoUpdateTime = synPerson.updateTime;
                            }
                            LogUtil.info("dalvikvm-ExtraFriends", "Load From Server    updateTime:" + cacheLastUpdatePersonInfoUpdateTime);
                        } else if (!TextUtils.isEmpty(String.valueOf(synPerson.count))) {
                            LogUtil.info("dalvikvm-ExtraFriends", "Load From Server    count:" + synPerson.count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.info("dalvikvm-ExtraFriends", "parse  json Error:" + js);
                    }
                    // With maxBatchSize at 3500, a flush happens when the 3501st row is collected;
                    // the list then starts over and a 50 ms pause follows before the next line is
                    // read.
                    if (count > maxBatchSize) {
                        LogUtil.info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.start_insert_db) + count);
                        saveToDb(contentValuesList);
                        count = 0;
                        contentValuesList = new LinkedList<ContentValues>();
                        LogUtil.info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.insert_db_suceess));
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                        }
                    }
                    // at least one non-blank line has been handled
                    isDone = true;
                }

                // Flushes what is left; for 8000 rows, flushes happen at 3501 and at 7002 and the
                // remaining 998 are inserted here.
                if (count > 0) {
                    LogUtil.info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.parse_js) + (System.currentTimeMillis() - start));
                    LogUtil.info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.start_insert_db) + count);
                    saveToDb(contentValuesList);
                    LogUtil.info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.insert_db_success) + count);
                }
                // Reached only after the whole file was read and inserted, so a run that stops
                // early never advances the stored time.
                UserSettings.setExtFriendUpdateTime(cacheLastUpdatePersonInfoUpdateTime);
            } else {
                LogUtil.info("dalvikvm-ExtraFriends", "下载服务器端文件失败...");
                return;
            }
        } catch (IOException e) {
            LogUtil.error("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.read_file_success), e);
        } catch (Exception e) {
            LogUtil.error("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.update_exception), e);
        } finally {
            try {
                LogUtil.info("dalvikvm-ExtraFriends", "cacheLastUpdatePersonInfoUpdateTime:" + cacheLastUpdatePersonInfoUpdateTime);
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(br);
                // The cache file is deleted on every exit path, including the early returns above,
                // so each run parses a freshly downloaded file.
                File f = new File(CommonConstants.cachePath + this.cacheFileName);
                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception e) {

            }
        }
        LogUtil.info("dalvikvm-ExtraFriends", "Load From Server use:" + (System.currentTimeMillis() - start) + "  rtn:" + isDone);
    }

    /**
     * Streams the reply for changes after the given time into the fixed cache file and returns
     * that file, or null when the reply has no stream or the request fails. A connection reset
     * makes it call itself again while retryCount is below 2.
     */
    private File downloadFile(String cacheLastUpdatePersonInfoUpdateTime) {
        LogUtil
                .info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.start_download_ext_friend_data));
        long start = System.currentTimeMillis();
        File file = new File(CommonConstants.cachePath + this.cacheFileName);
        try {
            String url = UrlUtils.jQ("/openaccess/extcontact/getextpersonsbyupdatetime");
            LogUtil.info("dalvikvm-ExtraFriends", ContextUtils.getString(R.string.request_address)
                    + url.toString());
            NetworkManager instance = NetworkManager.getInstance();
            DownloadOutsideFriendRequest networkRequest = new DownloadOutsideFriendRequest(
                    url);
            networkRequest.setUpdateTime(cacheLastUpdatePersonInfoUpdateTime);
            InputStream inputStream = instance
                    .executeSync(networkRequest)
                    .getResult();
            if (inputStream == null) {
                LogUtil.info("dalvikvm-ExtraFriends", "下载通讯录文件，inputStream 为空");
                return null;
            }
            LogUtil.info("dalvikvm-ExtraFriends", "Load From Server begin");
            FileUtils
                    .copyInputStreamToFile(inputStream, file);
            LogUtil.info("dalvikvm-ExtraFriends", "Load From Server    lastUpdateTime:"
                    + cacheLastUpdatePersonInfoUpdateTime + "cost:"
                    + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            // Trace: first reset, count 0, so retry and count becomes 1; second reset, retry and
            // count becomes 2; a third reset fails the check and returns null, so at most three
            // attempts are made.
            if (isConnectionReset(e) && retryCount < 2) {
                retryCount++;
                return downloadFile(cacheLastUpdatePersonInfoUpdateTime);
            }
            e.printStackTrace();
            LogUtil.info("dalvikvm-ExtraFriends", "Download file fail");
            retryCount = 0;
            return null;
        }
        LogUtil.info("dalvikvm-ExtraFriends", "Download file ok");
        retryCount = 0;
        return file;
    }

    /**
     * Returns true only when a background download was handed to NetworkTask; it returns false
     * when the time is not newer, caching is off, or a run is already in progress.
     */
    public synchronized boolean updateAsync(final String lastUpdateTime) {
        String cacheLastUpdatePersonInfoUpdateTime = UserSettings.getExtFriendUpdateTime();
        long cacheTime = 0;
        if (!TextUtils.isEmpty(cacheLastUpdatePersonInfoUpdateTime)) {
            cacheTime = parseTime(cacheLastUpdatePersonInfoUpdateTime);
        }
        long lastTime = parseTime(lastUpdateTime);
        // An unparsable incoming time becomes 0 and is never newer; with no saved time, cacheTime
        // stays 0 and any positive parsed time passes.
        if (lastTime <= cacheTime) {
            return false;
        }

        if (!AppState.cacheEnabled) {
            LogUtil.info("dalvikvm-ExtraFriends", "AppState.cacheEnabled == false");
            return false;
        }

        if (updating.get()) {
            LogUtil.info("dalvikvm-ExtraFriends", "updating ExtraFriends ,on progress");
            return false;
        }

        LogUtil.info("dalvikvm-ExtraFriends", "UpdatePersonInfoUtil begin...");
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            @Override
            public void run(Object task) throws AbsException {
                try {
                    // Set inside the worker and cleared in finally, so the flag drops even if
                    // downloadAndCache throws.
                    updating.set(true);
                    downloadAndCache(lastUpdateTime);
                } finally {
                    updating.set(false);
                }
            }

            @Override
            public void onFail(Object task, AbsException exception) {
                updating.set(false);
            }

            @Override
            public void onSuccess(Object task) {
                // Listeners hear about a background run only through this success path.
                updating.set(false);
                ContextUtils.getContext()
                        .sendBroadcast(
                                new Intent(
                                        "define_extcontact_add_friend"));
            }
        });
        return true;
    }

    /**
     * Uses the same checks as updateAsync but blocks the caller for the whole download and import,
     * and it broadcasts from finally, so listeners are told after a failed run too.
     */
    public void updateIfNeeded(String lastUpdateTime) {
        String cacheLastUpdatePersonInfoUpdateTime = UserSettings.getExtFriendUpdateTime();
        long cacheTime = 0;
        if (!TextUtils.isEmpty(cacheLastUpdatePersonInfoUpdateTime)) {
            cacheTime = parseTime(cacheLastUpdatePersonInfoUpdateTime);
        }
        long lastTime = parseTime(lastUpdateTime);
        if (lastTime <= cacheTime) {
            return;
        }

        if (!AppState.cacheEnabled) {
            LogUtil.info("dalvikvm-ExtraFriends", "AppState.cacheEnabled == false");
            return;
        }

        if (updating.get()) {
            LogUtil.info("dalvikvm-ExtraFriends", "updating ExtraFriends ,on progress");
            return;
        }

        LogUtil.info("dalvikvm-ExtraFriends", "UpdatePersonInfoUtil begin...");
        try {
            updating.set(true);
            downloadAndCache(lastUpdateTime);
        } finally {
            updating.set(false);
            ContextUtils.getContext()
                    .sendBroadcast(
                            new Intent(
                                    "define_extcontact_add_friend"));
        }

    }

    /**
     * Rows collected before a database flush; downloadAndCache flushes once its count exceeds this
     * value.
     */
    private static int maxBatchSize = 3500;

}
