/*
 * Declares the path that filters car models by down payment and monthly payment, and its paged
 * builder.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface SelectCarApi {



    //按首付和月供筛选车型接口
    String FILTRATE_PAY_URL = "/app.php/rest/car/filtrate_pay";

    // 创建车贷车型接口参数
    ArrayMap<String, String> createFiltrateParams(String down_pay, String month_pay, int page);


}
