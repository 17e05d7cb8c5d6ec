/*
 * Process-wide holder for the context and session that also starts the X5 web environment. init
 * stores both and then starts the SDK with that context, so getContext and getSessionHolder return
 * null until init runs. DlX5WebView reads the context from here when it hands off a download.
 */
package com.drarovan;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.drarovan.account.SessionHolder;

import java.util.HashMap;

public class X5Manager {

    private static X5Manager instance;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 当前用户来源
     */
    private SessionHolder sessionHolder;

    /**
     * Created lazily on first call, with no locking.
     */
    public static X5Manager getInstance(){
        if(instance==null){
            instance = new X5Manager();
        }
        return instance;
    }

    /**
     * 初始化 X5 环境
     * @param context
     * @param holder
     */
    public void init(Context context, SessionHolder holder){
        // The context must be stored before initX5Environment, which reads it back through
        // getContext.
        this.context = context;
        this.sessionHolder = holder;
        initX5Environment();
    }

    public Context getContext(){
        return context;
    }

    public SessionHolder getSessionHolder(){ return sessionHolder; }

    /**
     * 初始化 X5 Web 环境
     */
    private void initX5Environment() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);

            // The settings map is applied before the environment starts; any exception is only
            // logged, so init still returns normally.
            QbSdk.initTbsSettings(map);

            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    // x5 内核初始化完成的回调
                    Log.d("DlX5Env", " onViewInitFinished is " + isX5Core);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            QbSdk.initX5Environment(getContext(), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
