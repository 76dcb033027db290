/*
 * Declares the five yan bao paths (image upload, ask, buy, confirm and show) and five parameter
 * builders. The buy and confirm builders take every vehicle or contact detail as a String. The
 * image builder takes an int position that the implementation sends as text, and the ask and show
 * builders need only apikey.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * Each builder takes apikey as its first argument and returns a map with String keys.
 */
public interface YanBaoApi {
    // 上传证件照地址
    String UP_IMG_URL = "/app.php/rest/user/image_yan_bao";

    // 申请验保地址
    String ASK_YAN_BAO_URL = "/app.php/rest/user/ask_yan_bao";

    // 购买验保地址
    String BUY_YAN_BAO_URL = "/app.php/rest/user/buy_yan_bao";

    // 验保确认地址
    String CONFIRM_YAN_BAO_URL = "/app.php/rest/user/confirm_yan_bao";

    // 显示验保状态地址
    String SHOW_YAN_BAO_URL = "/app.php/rest/user/show_yan_bao";

    /* 申请验保参数 */
    ArrayMap<String, String> creditAskYanBaoParams(String apikey);

    /* 购买验保参数 */
    ArrayMap<String, String> creditBuyYanBaoParams(String apikey, String brand_id, String series_id, String model_id, String prov_id,
                                                                String city_id, String mile, String time,
                                                                String limit_time, String money);

    /* 确认验保参数 */
    ArrayMap<String, String> creditConfirmYanBaoParams(String apikey, String name, String id_card, String mobile,
                                                                    String contact_prov_id, String contact_city_id, String contact_address,
                                                                    String car_id, String engine_id);

    /* 提交图片参数 */
    ArrayMap<String, String> creditConfirmYanBaoImgParams(String apikey, String img, int pos);

    /* 验保显示参数 */
    ArrayMap<String, String> creditShowYanBaoParams(String apikey);
}
