/*
 * Application startup: sets up xUtils, screen adaptation, push with its click handler, the local
 * database and the first network state, in that order. The instance and the database are kept in
 * static fields so any code can reach them. getInstance, getDb and getApkIsDebug depend on
 * onCreate having run first.
 */
package com.privivo.ttcd_android.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.privivo.ttcd_android.receiver.NetWorkReceiver;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.NotificationClickHandler;
import com.umeng.message.PushAgent;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Application：初始化xUtils、屏幕适配、推送、数据库和网络状态
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    private static DbManager db;
    private boolean open_login_out;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        AdaptiveEngine.InitEngine();
        PushAgent push_agent = PushAgent.getInstance(this);
        push_agent.enable();
        push_agent.setNotificationClickHandler(new NotificationClickHandler());
        try {
            // Opens version 1 of the database; on a DbException the error is only logged and getDb
            // keeps returning null.
            db = x.getDb(new DbManager.DaoConfig().setDbName("ttcd.db").setDbVersion(1));
        } catch (DbException e) {
            Log.e("BaseApp", e.toString());
        }
        // Seeds the connection state before any network broadcast arrives; NetWorkReceiver keeps
        // it current after that.
        AppConfig.isConnect = NetWorkReceiver.getNetworkState(this);
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static DbManager getDb() {
        return db;
    }

    /**登录过期后是否已打开登录页*/
    public boolean is_open_login_out() {
        return open_login_out;
    }

    public static boolean getApkIsDebug() {
        // True when the debuggable flag is set for the installed app; instance must already be set
        // by onCreate.
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
