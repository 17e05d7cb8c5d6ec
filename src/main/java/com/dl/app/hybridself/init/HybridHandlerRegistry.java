/*
 * Maps each bridge name the web page can call to the handler class that serves it, storing the
 * name, class name and flag in PluginRegistry. HybridWebInit calls registerHandlers after
 * WebViewConfig has been set up. The handlers here send replies under these same names, such as
 * "Alert" and "copyShare".
 */
package com.dl.app.hybridself.init;

import com.base.webview.plugin.PluginRegistry;
import com.dl.app.hybridself.handler.AlertHandler;
import com.dl.app.hybridself.handler.CameraAndAlbumHandler;
import com.dl.app.hybridself.handler.ConfigHandler;
import com.dl.app.hybridself.handler.CopyShareHandler;
import com.dl.app.hybridself.handler.CustomUserLoginHandler;
import com.dl.app.hybridself.handler.GetAppDataHandler;
import com.dl.app.hybridself.handler.HintHandler;
import com.dl.app.hybridself.handler.LeavePageHandler;
import com.dl.app.hybridself.handler.MainTabRoutesHandler;
import com.dl.app.hybridself.handler.OpenAppHandler;
import com.dl.app.hybridself.handler.OpenPageHandler;
import com.dl.app.hybridself.handler.OpenSystemSettingHandler;
import com.dl.app.hybridself.handler.SaveImageHandler;
import com.dl.app.hybridself.handler.SetAppDataHandler;
import com.dl.app.hybridself.handler.SystemMaintainHandler;
import com.dl.app.hybridself.handler.TokenAlertHandler;
import com.dl.app.hybridself.handler.WebLoadCompleteHandler;
import com.dl.app.hybridself.handler.XieYiHandler;

public class HybridHandlerRegistry {
    /**
     * Registers eighteen handlers, each with enabled set to false; the keys differ in casing, such
     * as "saveImage" beside "XieYi", and are passed exactly as written.
     */
    public static void registerHandlers() {
        registerHandler("XieYi", XieYiHandler.class.getName(), false);                              //协议处理
        registerHandler("Config", ConfigHandler.class.getName(), false);                            //配置
        registerHandler("Alert", AlertHandler.class.getName(), false);                              //成功提示
        registerHandler("Hint", HintHandler.class.getName(), false);                                //普通提示
        registerHandler("GetAppData", GetAppDataHandler.class.getName(), false);
        registerHandler("LeavePage", LeavePageHandler.class.getName(), false);
        registerHandler("OpenApp", OpenAppHandler.class.getName(), false);
        registerHandler("OpenPage", OpenPageHandler.class.getName(), false);
        registerHandler("OpenSystemSetting", OpenSystemSettingHandler.class.getName(), false);
        registerHandler("SetAppData", SetAppDataHandler.class.getName(), false);
        registerHandler("TokenAlert", TokenAlertHandler.class.getName(), false);
        registerHandler("CameraAndAlbum", CameraAndAlbumHandler.class.getName(), false);            //拍照、相册
        // A key need not match its class name: MainTabRoutesHandler is registered as
        // gnhHDMainTabRoutes.
        registerHandler("gnhHDMainTabRoutes", MainTabRoutesHandler.class.getName(), false);
        registerHandler("CustomUserLogin", CustomUserLoginHandler.class.getName(), false);         //登录
        registerHandler("WebLoadComplete", WebLoadCompleteHandler.class.getName(), false);
        registerHandler("saveImage", SaveImageHandler.class.getName(), false);
        registerHandler("copyShare", CopyShareHandler.class.getName(), false);                      //复制文字
        registerHandler("SystemMaintain", SystemMaintainHandler.class.getName(), false);
    }

    /**
     * Uses the key twice, as the registry key and inside the PluginInfo, and registers the handler
     * by class name rather than by an instance.
     */
    public static void registerHandler(String key, String className, boolean enabled) {
        PluginRegistry.register(key, new PluginRegistry.PluginInfo(key, className, enabled));
    }

}
