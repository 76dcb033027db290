/*
 * Adds an exit for the home and login screens: exitApp first cancels all pending requests, then
 * closes every activity through AppManager.
 */
package com.privivo.ttcd_android.common;

import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 首页与登录页的Activity基类
 */
public abstract class BaseActivityBar extends BaseActivity {

    /**退出程序：取消全部请求，结束所有Activity*/
    public void exitApp() {
        HttpEngine.cancelAll();
        AppManager.getAppManager().AppExit(this);
    }
}
