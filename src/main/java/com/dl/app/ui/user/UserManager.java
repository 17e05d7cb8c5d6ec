/*
 * Process-wide holder of the logged-in user's session in SharedPrefs. saveLoginInfo writes user
 * id, phone, name, token and level, each passed through getEncryptedString, plus a login flag and
 * a raw copy of the id. logout broadcasts a local logout intent, then clears the flag and blanks
 * the same keys. The getters read values back through SharedPrefs.getString with the true flag,
 * and isLogin needs both the flag and a non-empty user id.
 */
package com.dl.app.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.config.AppSetup;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.network.NetworkEnv;

public class UserManager {

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static UserManager INSTANCE = new UserManager();
    }

    /**
     * Requires response.data to be non-null; otherwise the first field access throws before
     * anything is written.
     */
    public void saveLoginInfo(LoginResponse response) {

        SharedPrefs sharedPrefs = SharedPrefs.getDefault();
        // Values are read from one default SharedPrefs and written through an editor from another
        // getDefault call.
        SharedPreferences.Editor editor = SharedPrefs.getDefault().edit();

        editor.putString("user_id", sharedPrefs.getEncryptedString(response.data.userId));
        // user_id2 is the only value stored as received, without getEncryptedString.
        editor.putString("user_id2",response.data.userId);
        editor.putString("phone",sharedPrefs.getEncryptedString(response.data.mobile));
        editor.putString("account",sharedPrefs.getEncryptedString(response.data.trueName));
        editor.putString("token",sharedPrefs.getEncryptedString(response.data.userToken));
        editor.putString("level",sharedPrefs.getEncryptedString(response.data.level));
        editor.putBoolean("login_islogin", true);
        // apply commits in memory at once and writes to disk in the background, without reporting
        // errors.
        editor.apply();

    }

    public void logout() {
        // The broadcast goes out before the prefs are cleared, so receivers that run synchronously
        // can still read the old session.
        Intent intent = new Intent(AppSetup.withChannelPrefix("JLOGINOUT"));
        LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(intent);

        SharedPreferences.Editor editor = SharedPrefs.getDefault().edit();
        editor.putBoolean("login_islogin", false);
        editor.putString("user_id", "");
        editor.putString("user_id2", "");
        editor.putString("phone", "");
        editor.putString("account", "");
        editor.putString("token", "");
        editor.putString("level", "");
        // Keys are set to empty strings rather than removed, so isLogin sees an empty user_id.
        editor.apply();
    }

    /**
     * Generic over any response type; the result comes only from NetworkEnv's check.
     */
    public static <T> boolean isResponseOk(T response) {

        return  NetworkEnv.getInstance().check(response).success;

    }

    //获取用户userId
    public String getUserId() {
        return SharedPrefs.getDefault().getString("user_id", true);
    }

    //获取用户token
    public String getToken() {
        return SharedPrefs.getDefault().getString("token", true);
    }

    //获取用户手机号
    public String getPhone() {
        return SharedPrefs.getDefault().getString("phone", true);
    }

    //获取用户level
    public String getLevel(){
        return SharedPrefs.getDefault().getString("level",true);
    }

    public boolean isLogin() {
        // Both must hold; a true flag with an empty user_id still reads as logged out.
        return SharedPrefs.getDefault().getBoolean("login_islogin") && !TextUtils.isEmpty(this.getUserId());
    }

}
