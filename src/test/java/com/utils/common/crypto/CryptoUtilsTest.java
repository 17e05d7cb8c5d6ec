package com.utils.common.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: these library tests do not depend on the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilsTest {

    private static final String KEY = "abcdefghijklmnop";

    @Test
    public void decryptsWhatItEncryptedAndEncryptUtilsAgrees() throws Exception {
        String cipherText = CryptoUtils.encrypt("0812345678", KEY);
        // AES-128/ECB/PKCS5 of the text under the key's bytes, as Base64 (computed with openssl)
        assertEquals("LDplvsU6/Wxb8Gzz0jDNnA==", cipherText);
        assertEquals("0812345678", CryptoUtils.decrypt(cipherText, KEY));
        assertEquals(cipherText, EncryptUtils.encrypt("0812345678", KEY));
    }
}
