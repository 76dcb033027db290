/*
 * Declares the installment-loan paths (apply, status, recent repayment, image upload and order
 * list) and the matching builders. GET_ACCOUNT_STATUS holds the same path as
 * CreditApplyApi.GET_CREDIT_STATUS_URL. submitStageParam takes a map the caller has already
 * filled, instead of separate fields.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface StageApi {

    // 分期贷申请接口
    String STAGING_LOAN_APPLY_URL = "/app.php/rest/loan/apply";

    // 申请审核进度接口
    String GET_ACCOUNT_STATUS = "/app.php/rest/general/get_account_status";

    // 首页近期还款接口
    String RECENT_REPAY_URL = "/app.php/rest/loan/recent_repay";

    // 分期贷提交图片接口
    String UPLOAD_APPLY_IMG = "/app.php/rest/loan/upload";

    // 订单接口
    String LOAN_LIST_URL = "/app.php/rest/loan/list";

    /* 加载分期贷款首页数据接口 */
    ArrayMap<String, String> loadStageData();

    /* 分期贷款提交参数 */
    ArrayMap<String, String> submitStageParam(ArrayMap<String, Object> maps);

    /* 获得最近还款金额 */
    ArrayMap<String, String> getRecentRepay(String apikey);

    // 获取审核状态接口
    ArrayMap<String, String> getAccStatus(String apikey);

    // 提交图片接口
    ArrayMap<String, String> getSubmitImg(String apikey, String file_path, int type, int index);
}
