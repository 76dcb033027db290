package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 购买yan宝：
 * * 查询yan宝状态 showYanBao
 * * 查询购买yan宝 askYanBao
 * * 购买yan宝 buyYanBao
 * * 确认购买yan宝 confirmYanBao
 * * 提交yan宝照片 confirmYanBaoImg
 */

public interface YanBaoAction {
    /**
     * 购买yan宝
     */
    void actionBuyYanBao(String apikey, String brand_id, String series_id, String model_id, String prov, String city, String mile, String reg_date, String limit_time, String price, HttpEngine.ResultCallback callback);

    /**
     * 确认购买yan宝
     */
    void actionConfirmYanBao(String apikey, String name, String idCard, String mobile, String address_prov, String address_city, String address_detail, String car_no, String engine_no, HttpEngine.ResultCallback callback);

    /**
     * 提交yan宝照片
     */
    void upFileConfirmYanBaoImg(String apikey, String file_path, int type, HttpEngine.ProgressCallBack progressCallBack);

    /**
     * 查询购买yan宝
     */
    void actionAskYanBao(String apikey, HttpEngine.ResultCallback callback);

    /**
     * 查询yan宝状态
     */
    void actionShowYanBao(String apikey, HttpEngine.ResultCallback callback);
}
