/*
 * Builds the credit-flow parameter maps that CreditApplyApi declares, one fresh map per call.
 * Values are stored as Objects, so int arguments stay boxed Integers rather than becoming text.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class CreditApplyApiImpl implements CreditApplyApi {

    @Override
    public ArrayMap uploadFile(String apikey, String file_path, int type) {
        // file holds the local path, and file_name is the fixed literal "file", so the path and
        // type travel together in one map.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("file", file_path);
        map.put("type", type);
        map.put("file_name", "file");
        return map;
    }

    @Override
    public ArrayMap creditApply(String apikey, int apply_type, String work_city, String birth_year, String local_security, String salary, String personal_car, String car_insurance) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        // Stored as a boxed Integer, not a String, unlike the other fields in this map.
        map.put("apply_type", apply_type);
        map.put("work_city", work_city);
        map.put("birth_year", birth_year);
        map.put("local_security", local_security);
        map.put("salary", salary);
        map.put("personal_car", personal_car);
        map.put("car_insurance", car_insurance);
        return map;
    }

    @Override
    public ArrayMap creditApplyShow(String apikey) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        return map;
    }

    /**
     * Builds the same single-apikey map as creditApplyShow; the two differ only in the path each
     * is paired with.
     */
    @Override
    public ArrayMap getCreditStatus(String apikey) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        return map;
    }

    @Override
    public ArrayMap creditActive(String apikey, String pay_password, String verify_code, String password) {
        // Carries both pay_password and password exactly as given, with no hashing or checks here.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("pay_password", pay_password);
        map.put("verify_code", verify_code);
        map.put("password", password);
        return map;
    }
}
