/*
 * Lists the server paths for the credit application flow and declares one parameter builder per
 * step. The path comments number the steps: apply first, then show and activate. The status path
 * holds the same string as StageApi.GET_ACCOUNT_STATUS.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface CreditApplyApi {
    // 诚信申请上传图片地址接口
    String UPLOAD_FILE_URL = "/app.php/rest/credit/upload";

    // 第一步 诚信贷申请接口
    String CREDIT_APPLY_URL = "/app.php/rest/credit/apply";

    // 第二步 诚信贷确认接口
    String CREDIT_APPLY_SHOW_URL = "/app.php/rest/credit/show_active";

    // 第二步 开通第三方审核账号接口
    String CREDIT_APPLY_ACTIVE_URL = "/app.php/rest/credit/do_active";

    // 审核状态接口
    String GET_CREDIT_STATUS_URL = "/app.php/rest/general/get_account_status";

    // ---------------------------------------------各种请求参数

    ArrayMap<String, String> uploadFile(String apikey, String file_path, int type);


    /**
     * apply_type is the only int argument; every other field is sent as text.
     */
    ArrayMap<String, String> creditApply(String apikey, int apply_type, String work_city, String birth_year, String local_security, String salary, String personal_car, String car_insurance);

    ArrayMap<String, String> creditApplyShow(String apikey);

    ArrayMap<String, String> creditActive(String apikey, String pay_password, String verify_code, String password);

    ArrayMap<String, String> getCreditStatus(String apikey);
}
