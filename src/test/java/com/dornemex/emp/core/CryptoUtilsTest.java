package com.dornemex.emp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.dornemex.emp.util.CheckCodeUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Passwords and check codes leave the device AES-encrypted with the account as the key.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    private static String decrypt(String base64, String account) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] key = Arrays.copyOf(account.getBytes(Charset.forName("UTF-8")), 16);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }

    @Test
    public void theAccountHolderKeyRecoversTheCode() throws Exception {
        String sent = CryptoUtils.encrypt("13800000000", "246810");
        assertEquals("246810", decrypt(sent, "13800000000"));
        assertEquals(sent, CheckCodeUtils.encode("13800000000", "246810"));
    }

    @Test
    public void theSameCodeDiffersPerAccount() {
        assertNotEquals(CryptoUtils.encrypt("a@example.com", "secret1"),
                CryptoUtils.encrypt("b@example.com", "secret1"));
    }
}
