/*
 * Holds app-wide static settings and runtime state that other classes read and write directly,
 * with no synchronisation; the debug flag starts false.
 */
package com.privivo.ttcd_android.common;

/**
 * 全局配置与运行状态
 */
public class AppConfig {
    /**友盟推送的设备号*/
    public static String DEVICE_TOKEN;
    /**网络状态：0无网络(HttpEngine.NET_ERROR)，其他为网络类型+1*/
    public static int isConnect;
    /**true：明文参数、调试地址；false：AES加密的data字段*/
    public static boolean isDebug = false;
    /**车贷账户状态0~5*/
    public static int CAR_ACCOUNT_STATUS = 0;
    /**车贷审核失败原因*/
    public static String CAR_STATUS_FAIL_MSG;
    public static boolean LOGIN_STATUS;
}
