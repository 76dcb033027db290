/*
 * Sign-in state for the account, with every value held as a string: mobile, name, gold, a
 * consecutive-day count, the sign time in seconds and the list of days already signed.
 */
package com.privivo.ttcd_android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的帐户：签到信息
 */
public class AccountEntity implements Serializable {
    private String mobile;
    private String name;
    private String gold;
    private String continue_day;
    //秒
    private String sign_time;
    //已签到的日期（不补零）
    private List<String> sign_list;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getContinue_day() {
        return continue_day;
    }

    public void setContinue_day(String continue_day) {
        this.continue_day = continue_day;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public List<String> getSign_list() {
        // Days are not zero-padded, so the fifth appears as "5", and a lookup for "05" finds
        // nothing.
        return sign_list;
    }

    public void setSign_list(List<String> sign_list) {
        this.sign_list = sign_list;
    }
}
