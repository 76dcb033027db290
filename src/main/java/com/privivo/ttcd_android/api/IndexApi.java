/*
 * Declares the home and apikey-verification paths and their builders; getHome takes no arguments.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface IndexApi {

    // 首页
    String INDEX_HOME_URL = "/app.php/rest/general/home";

    // apikey验证
    String VERIFY_APIKEY_URL = "/app.php/rest/user/apikey_verify";

    ArrayMap<String, String> verifyApikey(String apikey, String device_tokens);

    ArrayMap<String, String> getHome();
}
