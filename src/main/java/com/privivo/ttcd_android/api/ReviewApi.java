/*
 * Declares the paths for the customer review-status list and the loan review details, with a raw
 * ArrayMap builder for each.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface ReviewApi {

    //客户审核状态列表接口
    String CUSTOM_STATUS_LIST = "/app.php/rest/sale/customer/get_customer_status_list";

    //车贷订单审核详情列表接口
    String CUSTOM_DETAILS_LIST_URL = "/app.php/rest/loan/get_loan_status";

    // 创建客户审核状态列表接口参数
    ArrayMap createStatusListParams(String apikey, String page);

    // 创建客户审核详情列表接口参数
    ArrayMap createDetailsParams(String apikey);


}
