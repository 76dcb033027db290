/*
 * Carries the is_verify flag, ID number and name read from JSON, each bound by @JSONField to the
 * same-named key. All three are strings, so the flag stays in whatever text form the JSON sends.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CardUserInfoEntity {
    @JSONField(name = "is_verify")
    private String is_verify;
    @JSONField(name = "acc_id")
    private String acc_id; // 身份证号
    @JSONField(name = "acc_name")
    private String acc_name; // 姓名

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public void setAcc_name(String acc_name) {
        this.acc_name = acc_name;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public String getAcc_name() {
        return acc_name;
    }
}
