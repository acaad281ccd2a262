/*
 * Computes the MD5 digest of a whole file by memory-mapping it read-only, and returns it as a
 * non-negative BigInteger, or null when opening, mapping or hashing throws.
 */
package com.lorvitor.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileMd5 {
    //对文件全文生成MD5摘要
    public static BigInteger md5(File file) {
        MappedByteBuffer byteBuffer = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The map runs from offset 0 for the file's full length, so a single update call
            // covers every byte.
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 reads the 16 digest bytes as an unsigned magnitude, so a first byte of 0xF0
            // still gives a positive number.
            return new BigInteger(1, md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
