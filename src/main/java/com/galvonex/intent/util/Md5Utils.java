/*
 * Computes a file's MD5 as a hex string and compares two such strings by numeric value.
 */
package com.galvonex.intent.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * 计算文件的Md5值
     */
    public static String computeMd5(File file) {
        MappedByteBuffer byteBuffer;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only and digests it in one update. Any failure, such as a
            // missing file, is printed and yields null, and the stream is closed in finally either
            // way.
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            // BigInteger's hex form drops leading zeros, so a digest starting with a zero byte
            // gives fewer than 32 characters.
            return bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 判断两个md5的hash值是否相同
     */
    public static boolean isSameHash(String md5Hash1, String md5Hash2) {
        if (TextUtils.isEmpty(md5Hash1) || TextUtils.isEmpty(md5Hash2)) {
            return false;
        }
        // 生成BigInter，以便进行比较。如果相同，将返回0
        BigInteger Hash1 = new BigInteger(md5Hash1, 16);
        BigInteger Hash2 = new BigInteger(md5Hash2, 16);
        if (Hash1.compareTo(Hash2) == 0) {
            return true;
        }
        return false;
    }


}
