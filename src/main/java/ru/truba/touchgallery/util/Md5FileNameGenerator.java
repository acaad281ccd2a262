/*
 * Names cache files by hashing the URL with MD5 and writing the digest in base 36. The digest is
 * read as a signed big-endian number and abs() drops the sign, so a name has at most 25 base-36
 * digits.
 */
package ru.truba.touchgallery.util;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *          Md5加密文件名生成器
 */
public class Md5FileNameGenerator implements FileNameGenerator{
    private byte[] md5(byte[] in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e("Md5FileNameGenerator", e.getMessage());
        }
        return null;
    }

    @Override
    public String generateName(String imageUrl) {
        // getBytes uses the platform default charset, so the name depends on that encoding.
        byte[] md5 = md5(imageUrl.getBytes());
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(36);
    }
}
