/*
 * Appends log strings to the single log file in LogPaths, with all file access serialised on one
 * lock. The one instance from getInstance starts a background thread that takes strings from an
 * unbounded queue and writes them in arrival order. writeLog can also be called directly.
 * clearLogs deletes either the file last used or the files in the log directory.
 */
package com.galvonex.logsdk.filewriter;

import com.galvonex.logsdk.LogPaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class FileLogWriter {

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile FileLogWriter instance;

    private File mFile;

    private static final Object lock = new Object();

    //待导入到文件的线程任务队列，无限队列
    private static LinkedBlockingQueue<String> pendingQueue;
    /**
     * Static like the queue, but assigned in the constructor, so both exist only after getInstance
     * has run once.
     */
    private static ExecutorService executor;

    private FileLogWriter() {
        pendingQueue = new LinkedBlockingQueue<>();
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // take blocks while the queue is empty, so the thread idles rather than
                        // spins; an interrupt is logged and the loop carries on.
                        String logStr = pendingQueue.take();
                        writeLog(logStr);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates the log file and its directory; if that fails the line is dropped.
     */
    private boolean ensureLogFile() {
        // Rebuilt on every call, so a non-null mFile records that a write was attempted, which
        // clearLogs relies on.
        mFile = new File(LogPaths.logFile);
        if (mFile.getParentFile() != null) {
            mFile.getParentFile().mkdirs();
        }
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static FileLogWriter getInstance() {
        if (instance == null) {
            synchronized (FileLogWriter.class) {
                if (instance == null) {
                    instance = new FileLogWriter();
                }
            }
        }
        return instance;
    }

    public boolean writeLog(String logStr)  {
        // Holding the lock across the create and append keeps the worker, direct callers and
        // clearLogs from interleaving on the file.
        synchronized (lock) {
            /**
             * 如果对应的文件不存在，则需要新建文件，
             * 建立失败则直接丢弃该日志内容
             */
            if (!ensureLogFile()) {
                return false;
            }

            if (!writeToFile(logStr)) {
                return false;
            }
        }
        return true;
    }

    private boolean writeToFile(String logStr) {
        FileWriter pw = null;
        BufferedWriter bw = null;
        try {
            // The true flag opens the file in append mode, with a new writer for each string;
            // nothing adds a newline, so callers must include their own.
            pw = new FileWriter(LogPaths.logFile, true);
            bw = new BufferedWriter(pw);
            bw.write(logStr);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                try {
                    pw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }


    private void deleteFiles(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (File deleteFile : files) {
                deleteFile.delete();
            }
        }
    }

    public boolean clearLogs() {
        synchronized (lock) {
            // After a write has set mFile, only that file is deleted, and the result is true even
            // if it was absent. Before that, the files directly in the log directory go, and false
            // means the directory did not exist.
            if (mFile != null) {
                if (mFile.exists()) {
                    mFile.delete();
                }
                return true;
            } else {
                File logDir = new File(LogPaths.logDir);
                if (logDir.exists()) {
                    deleteFiles(logDir);
                    return true;
                } else {
                    return false;
                }
            }
        }

    }
}
