/*
 * Turns login, registration and password-reset inputs into parameter maps, one new map per call.
 * The two SMS builders share the private getType helper, which converts the int verify_type into
 * the text value sent, so both use the same numbering.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class LoginApiImpl implements LoginApi {

    @Override
    public ArrayMap login(String mobile, String password, String device_tokens) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("mobile", mobile);
        maps.put("password", password);
        maps.put("device_tokens", device_tokens);
        return maps;
    }

    @Override
    public ArrayMap logout(String apikey) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("apikey", apikey);
        return maps;
    }

    @Override
    public ArrayMap register(String nick_name, String mobile, String password, String verify_code, String device_tokens) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        // The map key is nickname, without the underscore that the nick_name parameter has.
        maps.put("nickname", nick_name);
        maps.put("mobile", mobile);
        maps.put("password", password);
        maps.put("verify_code", verify_code);
        maps.put("device_tokens", device_tokens);
        return maps;
    }

    @Override
    public ArrayMap checkMobile(String mobile) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("mobile", mobile);
        return maps;
    }

    @Override
    public ArrayMap sendSmsCode(String mobile, int verify_type) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("mobile", mobile);
        // getType maps 0 to REGISTER and 1 to FORGET_PASSWORD; for example, sendSmsCode(m, 1)
        // stores FORGET_PASSWORD.
        maps.put("verify_type", getType(verify_type));
        return maps;
    }

    @Override
    public ArrayMap checkSmsCode(String mobile, String verify_code, int verify_type) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("mobile", mobile);
        maps.put("verify_code", verify_code);
        // Uses the same getType mapping as sendSmsCode, so a given int yields the same text in
        // both requests.
        maps.put("verify_type", getType(verify_type));
        return maps;
    }

    @Override
    public ArrayMap forgetPassword(String mobile, String password, String verify_code) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("mobile", mobile);
        maps.put("password", password);
        maps.put("verify_code", verify_code);
        return maps;
    }

    /**
     * Any value other than 0 or 1 leaves type as null, and the callers then store that null under
     * verify_type; ArrayMap keeps the key rather than skipping it.
     */
    private String getType(int verify_type) {
        String type = null;
        if (verify_type == 0) {
            type = "REGISTER";
        } else if (verify_type == 1) {
            type = "FORGET_PASSWORD";
        }
        return type;
    }
}
