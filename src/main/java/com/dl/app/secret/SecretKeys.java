/*
 * Derives the preference encryption key in two stages from string resources and caches it. It also
 * derives a second data key by decrypting another resource with the first key. Each getter returns
 * the cached value when it is non-empty and otherwise decrypts again, so a failed attempt leaves
 * the cache null and is retried on the next call.
 */
package com.dl.app.secret;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.utils.common.StringUtils;
import com.utils.common.crypto.CryptoUtils;

public class SecretKeys {

    /**
     * Takes the 16 characters that end one before the last character of the resource string and
     * lowercases them; for a 40-character resource that is indexes 23 to 38. A resource shorter
     * than 17 characters throws during class initialization.
     */
    public static String secretKey = MainApp.appContext.getString(R.string.defaultKey).substring(MainApp.appContext.getString(R.string.defaultKey).length() - 17, MainApp.appContext.getString(R.string.defaultKey).length() - 1).toLowerCase();

    private static String cachedKey;

    public static String getKey() {
        if (StringUtils.isNotEmpty(cachedKey)) {
            return cachedKey;
        }

        try {
            // The secondary resource is decrypted with secretKey first, and that result is the key
            // used to decrypt the original resource.
            cachedKey = CryptoUtils.decrypt(MainApp.appContext.getString(R.string.originalKey), CryptoUtils.decrypt(MainApp.appContext.getString(R.string.secondaryKey), secretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedKey;
    }

    private static String cachedDataKey;

    public static String getDataKey() {
        if (StringUtils.isNotEmpty(cachedDataKey)) {
            return cachedDataKey;
        }

        try {
            // Uses getKey as the decryption key, so the data key can only be correct once the main
            // key has been derived.
            cachedDataKey = CryptoUtils.decrypt(MainApp.appContext.getString(R.string.dataKey), getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedDataKey;
    }
}
