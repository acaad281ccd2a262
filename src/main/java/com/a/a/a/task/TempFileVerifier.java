/*
 * Turns a finished .tmp download into the final file: it must exist, match the expected MD5 when
 * one is given and the expected size when above zero, then any existing target is deleted and the
 * temp file renamed onto it. Each failure sets its own state code and returns false; cancellation
 * before hashing or before renaming sets state 2.
 */
package com.a.a.a.task;

import android.text.TextUtils;

import com.downloader.request.DownloadRequest;
import com.downloader.request.RequestFilter;
import com.lorvitor.base.util.FileMd5;

import java.io.File;
import java.math.BigInteger;

/**
 * Checks the downloaded temporary file and renames it to the final file name.
 */
public class TempFileVerifier implements RequestFilter {

    @Override
    public boolean accept(DownloadRequest req) {

        File tmpfile = new File(req.getFilePath(), req.getFileName() + ".tmp");
        if (!tmpfile.exists()) {
            req.setState(81);
            return false;
        }

        if (req.isCanceled()) {
            req.setState(2);
            return false;
        }

        String md5 = req.getMd5();
        if (!TextUtils.isEmpty(md5)) {
            BigInteger md5digit = FileMd5.md5(tmpfile);
            // The expected digest is read as hex and compared as a number; if hashing returns null
            // the check is skipped.
            BigInteger oldMd5 = new BigInteger(md5, 16);
            if (md5digit != null && md5digit.compareTo(oldMd5) != 0) {
                // md5不一致
                req.setState(85);
                return false;
            }
        }

        long filesize = req.getFileSize();
        if (filesize > 0 && req.getFileSize() != tmpfile.length()) {
            req.setState(84);
            return false;
        }

        File f = new File(req.getFilePath(), req.getFileName());
        if (f.exists()) {
            boolean delete = f.delete();
            if (!delete) {
                req.setState(82);
                return false;
            }
        }

        if (req.isCanceled()) {
            req.setState(2);
            return false;
        }

        boolean result = tmpfile.renameTo(f);
        if (!result) {
            req.setState(83);
            return false;
        }

        // State 1 marks success.
        req.setState(1);

        return true;
    }
}
