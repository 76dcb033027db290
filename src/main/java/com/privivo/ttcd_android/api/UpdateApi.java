/*
 * Declares the version-info path, with builders for the version query and for the APK download;
 * the download builder takes no arguments.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface UpdateApi {

    // ---------------------------------------------各种请求地址

    // 版本更新接口
    String UPDATE_APP_URL = "/app.php/rest/versions/versions_info";

    // ---------------------------------------------各种请求参数

    // 请求更新
    ArrayMap<String, String> loadServerVersion(String type);

    // 下载apk文件
    ArrayMap<String, String> downloadFileParams();

}
