/*
 * Downloads a file of contact records from the server, one JSON object per line, and writes it
 * into the local contact cache in bulk batches. loadFromServer drives the flow: it picks insert or
 * update mode from the given update time and the local person count, calls downloadExtPersonFile,
 * parses each line with a custom deserializer, and hands batches to saveToDatabase. The newest
 * update time found in the file is stored in user settings, and the next download request sends
 * it. The finally block deletes the downloaded file, whatever the outcome.
 */
package com.galvonex.contact.helper;

import android.content.ContentValues;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvenix.android.dao.ContactCacheDao;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.ui.utils.UiUtils;
import com.galvonex.common.util.DirUtils;
import com.galvonex.contact.domain.ContactExtPersons;
import com.galvonex.contact.domain.ContactExtPersonsDeserializer;
import com.galvonex.contact.request.DownloadContactExtPersonInfoRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.DateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ContactExtPersonLoader {
    private static ContactExtPersonLoader instance;

    /**
     * Lazily creates one shared loader on the first call and returns that same loader afterwards.
     */
    public static ContactExtPersonLoader getInstance() {
        if (instance == null)
            instance = new ContactExtPersonLoader();
        return instance;
    }

    /**
     * A batch is flushed once its counter exceeds this value, so a full batch holds 3501 rows.
     */
    private static int batchSize = 3500;
    /**
     * Name of the downloaded file under CommonConstants.baseDir; loadFromServer's finally block
     * rebuilds the same path to delete the file.
     */
    private String fileName = "xtContactExtP.ry";

    private ContactExtPersonLoader() {
    }

    /**
     * 下载通讯录人员文件
     */
    private File downloadExtPersonFile() {
        LogUtil.info("dalvikvm-ExtraPersonFromContact", "开始下载手机联系人");
        DownloadContactExtPersonInfoRequest request = new DownloadContactExtPersonInfoRequest();
        // Sends the update time stored by the last completed load and has the response written to
        // the fixed target path.
        request.setParams(UserSettings.getContactExtFriendUpdateTime());
        request.setTargetFilePath(CommonConstants.baseDir + fileName);
        Response response = NetworkManager.getInstance().execute(request);
        // On success the result object is the downloaded File. On failure the error code and
        // message are logged and null is returned, which loadFromServer treats as a failed load.
        if (response.isSuccess()) {
            return (File) response.getResult();
        } else {
            LogUtil.error("dalvikvm-ExtraPersonFromContact", "下载通讯录文件失败:(" + response.getError().getErrorCode() + ")" + response.getError().getErrorMessage());
            return null;
        }
    }

    /**
     * Converts a server time string to epoch milliseconds. Any failure, including a null or
     * malformed string, yields 0, and 0 can never beat the running maximum in loadFromServer
     * because that comparison is strict.
     */
    private long parseUpdateTime(String timeText) {
        long time = 0l;
        try {
            Date date = DateUtils.getDateFormat().parse(timeText);
            time = date.getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * The flag is false only for a forced insert into an empty cache and true otherwise.
     */
    private void saveToDatabase(List<ContentValues> batch, boolean updateOrCreate) {
        ContactCacheDao.getInstance().bulkUpdateAll(batch, updateOrCreate);
    }

    /**
     * Returns true once any non-blank line has been read, or when sync is switched off mid-read.
     * Returns false when the download fails or the file has no non-blank lines. The updateTime
     * argument becomes the value saved to settings unless a newer time is found in the file.
     */
    public boolean loadFromServer(String updateTime) {
        boolean rtn = false;
        long startTime = System.currentTimeMillis();

        boolean updateOrCreate;
        FileInputStream input = null;
        BufferedReader reader = null;
        try {
            LogUtil.info("dalvikvm-ExtraPersonFromContact", "updateTime:" + updateTime + "   开始下载服务器端文件...");
            LinkedList<ContentValues> batch;
            long latestUpdateTime = 0;
            int batchCounter;
            int count = ContactCacheDao.getInstance().getPersonCount();

            batchCounter = 0;
            // Insert-only mode needs both conditions: no update time and zero cached persons, as
            // on a first sync. Any update time or any cached person selects update mode.
            if (TextUtils.isEmpty(updateTime) && count == 0) {
                LogUtil.info("dalvikvm-ExtraPersonFromContact", "本地没有数据，将直接插入");
                updateOrCreate = false;//强制插入
            } else {
                updateOrCreate = true;
            }
            //下载服务器端文件
            File encryptFile = downloadExtPersonFile();
            // Returning here still runs the finally block, which removes any file left at the
            // target path.
            if (encryptFile == null) {
                LogUtil.info("dalvikvm-ExtraPersonFromContact", "下载服务器端文件失败...");
                return rtn;
            }
            LogUtil.info("dalvikvm-ExtraPersonFromContact", "下载服务器端文件成功...文件大小：" + DirUtils.formatFileSize(encryptFile.length()));

            input = new FileInputStream(encryptFile);
            reader = new BufferedReader(new InputStreamReader(input));
            Gson gson;
            // Each line becomes one ContactExtPersons object, and the branches below tell what
            // kind of line it is by which field is set.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(ContactExtPersons.class, new ContactExtPersonsDeserializer());
            gson = gsonBuilder.create();
            batch = new LinkedList<ContentValues>();

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // 同步被关闭时直接结束，不保存剩余数据
                if (!UiUtils.syncEnabled) {
                    // Returns true without saving the pending batch or the update time, so the
                    // next load sends the same update time again.
                    return true;
                }
                if (StringUtils2.isBlank(line)) {
                    continue;
                }
                try {
                    // If a line fails to parse, its stack trace is printed, the line is skipped
                    // and reading continues.
                    ContactExtPersons one = gson.fromJson(line, ContactExtPersons.class);

                    if (!TextUtils.isEmpty(one.defaultPhone)) {
                        ContentValues cvs = one.toCotentValues(false);
                        batch.add(cvs);
                        batchCounter++;
                    } else if (!TextUtils.isEmpty(one.updateTime)) {
                            String ut = one.updateTime;
                            long parsedTime = parseUpdateTime(ut);
                            // Keeps the newest time. For example, lines whose times parse to 1000
                            // and then 900 leave 1000, and updateTime keeps the string that gave
                            // 1000.
                            if (latestUpdateTime < parsedTime) {
                                latestUpdateTime = parsedTime;
                                updateTime = ut;
                            }
                            LogUtil.info("dalvikvm-ExtraPersonFromContact", "服务端文件更新时间   updateTime:" + updateTime);
                    } else if (!TextUtils.isEmpty(String.valueOf(one.count))) {
                        LogUtil.info("dalvikvm-ExtraPersonFromContact", "服务端文件数量   count:" + one.count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With batchSize 3500 the flush happens when the 3501st row is queued; a fresh
                // list then starts and the counter resets.
                if (batchCounter > batchSize) {//每批大小为batchSize
                    LogUtil.info("dalvikvm-ExtraPersonFromContact", "数量大于3500，开始入库" + batchCounter);
                    saveToDatabase(batch, updateOrCreate);
                    batch = new LinkedList<ContentValues>();
                    LogUtil.info("dalvikvm-ExtraPersonFromContact", "数量大于3500，入库结束");
                    batchCounter = 0;

                    try {
                        // Pauses 50 ms after each bulk write; an interrupt is ignored.
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }
                // Set after every non-blank line, including lines that failed to parse or had no
                // phone.
                rtn = true;
            }

            // Flushes the remainder. For example, 7100 rows give two batches of 3501 and a final
            // batch of 98.
            if (batchCounter > 0) {
                LogUtil.info("dalvikvm-ExtraPersonFromContact", "数量少于3500，开始入库 " + batchCounter);
                saveToDatabase(batch, updateOrCreate);// 单独保存一下，避免最后一批数据没有保存
                LogUtil.info("dalvikvm-ExtraPersonFromContact", "数量少于3500，入库结束 " + batchCounter);
            }
            // 更新更新时间
            UserSettings.setContactExtFriendUpdateTime(updateTime);
        } catch (IOException e) {
            // An IO failure leaves rtn unchanged and skips saving the update time, while batches
            // already flushed stay in the cache.
            LogUtil.error("dalvikvm-ExtraPersonFromContact", ContextUtils.getString2(R.string.read_file_success), e);
        } catch (Exception e) {
            if (rtn) {
                rtn = rtn;
            }
            LogUtil.error("dalvikvm-ExtraPersonFromContact", ContextUtils.getString2(R.string.update_exception), e);
        } finally {
            try {
                // Runs on every exit from the try, including the early returns above.
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(reader);

                File encryptFile = new File(CommonConstants.baseDir + fileName);
                if (encryptFile.exists()) {
                    encryptFile.delete();
                }
            } catch (Exception e) {
            }
        }
        LogUtil.info("dalvikvm-ExtraPersonFromContact", "本次服务端加载总共花费" + (System.currentTimeMillis() - startTime) + "  rtn:" + rtn);
        return rtn;
    }
}
