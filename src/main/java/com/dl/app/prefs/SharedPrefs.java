/*
 * Caches one wrapper per SharedPreferences file name and offers typed getters and setters, with
 * optional encryption of string values using the key from SecretKeys. getDefault returns the
 * wrapper for a fixed default file, and getInstance creates and registers a wrapper the first time
 * a name is used. String reads and writes catch their exceptions, so getString returns "" on any
 * failure and a failed encrypted putString writes nothing. Writes use apply, so they reach memory
 * at once and disk asynchronously.
 */
package com.dl.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.secret.SecretKeys;
import com.utils.common.crypto.CryptoUtils;

public class SharedPrefs {

    /**
     * Keyed by the name given to getInstance; an empty name is registered under that empty key
     * even though the constructor opens the default file.
     */
    private static SimpleArrayMap<String, SharedPrefs> instances = new SimpleArrayMap<String, SharedPrefs>();
    /**
     * Read once when the class loads, so a key that SecretKeys could not produce at that moment is
     * never requested again here.
     */
    private static String encryptKey = SecretKeys.getKey();
    private SharedPreferences prefs;

    /**
     * 获取默认的共享偏好实例
     */
    public static SharedPrefs getDefault() {
        return getInstance("PONTUS_SHAREDPREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * 获取共享偏好实例
     *
     * @param name 共享偏好名
     * @param mode 模式
     */
    public synchronized static SharedPrefs getInstance(String name, int mode) {
        // Synchronized so that two threads asking for the same new name share one wrapper instead
        // of each creating and registering its own.
        SharedPrefs instance = instances.get(name);
        if (instance == null) {
            instance = new SharedPrefs(name, mode);
            instances.put(name, instance);
        }
        return instance;
    }

    private SharedPrefs(String name, int mode) {
        if (TextUtils.isEmpty(name)) {
            name = "PONTUS_SHAREDPREFERENCES";
        }
        prefs = MainApp.appContext.getSharedPreferences(name, mode);
    }

    /**
     * 获取编辑器
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * Encrypts the given key string with the shared key and returns the result, or "" if
     * encryption throws.
     */
    public String getEncryptedString(String key) {
        try {
            return CryptoUtils.encrypt(key, encryptKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取string类型的值
     *
     * @param key 键
     * @return 值
     */
    public String getString(String key) {
        return getString(key, false);
    }

    /**
     * 获取string类型的值
     *
     * @param key        键
     * @param isDecrypt 是否需要解密
     */
    public String getString(String key, boolean isDecrypt) {
        try {
            // A missing entry reads as the default before the optional decryption. Any exception
            // from either step returns "", so callers cannot tell a missing value from a failed
            // decryption.
            String ret = prefs.getString(key, "");
            if (isDecrypt) {
                ret = CryptoUtils.decrypt(ret, encryptKey);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保存string类型到本地
     *
     * @param key   键
     * @param value 值
     */
    public void putString(String key, String value) {
        putString(key, value, false);
    }

    /**
     * 保存string类型到本地
     *
     * @param key       键
     * @param value     值
     * @param isEncrypt 是否需要加密
     */
    public void putString(String key, String value, boolean isEncrypt) {
        try {
            if (isEncrypt) {
                // Encryption happens before the editor is opened, so if it throws, nothing is
                // written and the old value stays.
                value = CryptoUtils.encrypt(value, encryptKey);
            }
            prefs.edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void putBoolean(String key, boolean value) {
        // Stored unencrypted; getBoolean returns false when the key is absent.
        prefs.edit().putBoolean(key, value).apply();
    }


    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        // Stored unencrypted; getInt returns the caller's default when the key is absent.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

}
