/*
 * Any exception, such as a bad key length or a null argument, comes back as a null return instead
 * of propagating.
 */
package com.utils.common.crypto;

/**
 * CryptoUtils' encryption for callers without a try: a failure gives null.
 */
public class EncryptUtils {

    public static String encrypt(String data, String key) {
        try {
            return CryptoUtils.encrypt(data, key);
        } catch (Exception e) {
            return null;
        }
    }
}
