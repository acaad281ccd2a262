/*
 * Manages per-user audio recording files under the configured record path. startRecording picks a
 * unique file name and starts the RtcEngine recording, listRecordFiles lists the current user's
 * folder, and a purge deletes files older than a week. Record file names end with "__" plus the
 * channelId plus ".aac"; toFinalFileName strips that suffix, and RecordFileOperation relies on it
 * to find a channel's records.
 */
package com.galvonex.meeting.audio.storage;

import android.text.format.DateUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;
import com.galvonex.common.util.DirUtils;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.utils.RxSchedulers;

import io.agora.rtc.RtcEngine;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class RecordStorage {
    /**
     * This is the age limit used by cleanOldRecords: files last modified more than a week before
     * now are deleted.
     */
    private static final Long EXPIRE_MS = DateUtils.WEEK_IN_MILLIS;

    //开启录音
    public static boolean startRecording(RtcEngine engine, String channelId, String directory, long createTime) {
        //文件名重复时追加序号，返回是否未追加
        String format = "__" + channelId + ".aac";
        // The path is the user folder, then directory, then the creation time to the minute, then
        // a counter; for example, if "<base>__c1.aac" exists, the next try is "<base>(2)__c1.aac".
        String path = uniqueFilePath(getRecordDir() + directory + DateFormatter.formatDate(new java.util.Date(createTime), "yyMMddHHmm"), 1, format);
        engine.startAudioRecording(path, 2);
        cleanOldRecords();
        // Returns true only when the first name was free, that is, when no "(n)" sits right before
        // the suffix.
        return !path.endsWith(")" + format);
    }

    //所有录音文件
    public static File[] listRecordFiles() {
        File file = new File(getRecordDir());
        if (file.exists() && file.isDirectory()) {
            return file.listFiles();
        }
        return new File[0];
    }


    //清理旧录音
    public static void cleanOldRecords() {
        long before = System.currentTimeMillis() - EXPIRE_MS;
        cleanRecordsBefore(before);
    }

    /**
     * Creates the user folder on demand and ends the path with a separator so callers can append
     * names directly.
     */
    private static String getRecordDir() {
        File dir = new File(AudioManagerHolder.getInstance().getConfig().getRecordPath(), Me.get().getUserId());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Recurses with time + 1 until a name is free; time 1 adds no counter at all.
     */
    private static String uniqueFilePath(final String path, final int time, final String extension) {
        String countStr = time == 1 ? "" : "(" + time + ")";
        File file = new File(path + countStr + extension);
        return file.exists() ? uniqueFilePath(path, time + 1, extension) : file.getPath();
    }

    private static void deleteOutdated(final File file, final long before) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File sub : files) {
                    deleteOutdated(sub, before);
                }
            } else {
                // Only files are deleted; directories are walked but left in place, even when
                // empty.
                if (file.lastModified() < before) {
                    DirUtils.deleteFile(file);
                }
            }
        }
    }

    public static void cleanRecordsBefore(final long before) {
        RxSchedulers.subscribeNoResult(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Walks the whole record root rather than just the current user's folder, so old
                // files of every user are purged.
                deleteOutdated(new File(AudioManagerHolder.getInstance().getConfig().getRecordPath()), before);
                emitter.onComplete();
            }
        });
    }

    public static String toFinalFileName(String fileName) {
        // Cuts at the last "__", so "name__c1.aac" and "name(2)__c1.aac" become "name.aac" and
        // "name(2).aac"; names without "__" are returned unchanged.
        int index = fileName.lastIndexOf("__");
        if (index < 0) {
            return fileName;
        }
        return fileName.substring(0, index) + ".aac";
    }
}
