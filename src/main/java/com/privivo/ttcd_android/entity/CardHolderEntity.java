/*
 * Holds one bank card record read from JSON and derives two display values from it. toString gives
 * a label made of the bank name plus the card's last four digits, and getBankResId picks a
 * background image resource from the bank name. is_verify is a string while is_default is an int,
 * so a missing is_default key leaves it at 0.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.privivo.ttcd_android.R;

import java.io.Serializable;

public class CardHolderEntity implements Serializable {
    @JSONField(name = "acc_no")//银行卡号
    private String acc_no;
    @JSONField(name = "acc_bank_name")//银行名称
    private String acc_bank_name;
    @JSONField(name = "mobile_no")//银行预留手机号
    private String mobile_no;
    @JSONField(name = "is_verify")
    private String is_verify;
    @JSONField(name = "is_default")
    private int is_default;

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public void setAcc_bank_name(String acc_bank_name) {
        this.acc_bank_name = acc_bank_name;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public String getAcc_bank_name() {
        return acc_bank_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * list显示
     */
    @Override
    public String toString() {
        // Starts as null, so a card number that is neither 16 nor 19 characters long passes both
        // checks and the label ends in "(null)". For example, an 18-digit number gives name +
        // "(null)".
        String s_bank_no = null;
        // With either field missing the method returns null rather than a string, so callers that
        // print or display the label must handle null.
        if (acc_no == null || acc_bank_name == null) {
            return null;
        }
        // A 16- or 19-digit number shows its last four digits, e.g. a number ending 5678 gives
        // "BankName(5678)".
        if (acc_no.length() == 16) {
            s_bank_no = acc_no.substring(12, 16);
        }
        if (acc_no.length() == 19) {
            s_bank_no = acc_no.substring(15, 19);
        }
        return acc_bank_name + "(" + s_bank_no + ")";
    }

    /**
     * Maps acc_bank_name to an R.mipmap background by exact string match, accepting both a long
     * and a short spelling for several banks. A name outside the list, or one with extra spaces,
     * returns 0, which callers must treat as no image. The name is not null-checked, so calling
     * this with acc_bank_name unset throws NullPointerException.
     */
    public int getBankResId() {
        int bgId = 0;
        String bank_name = acc_bank_name;
        if (bank_name.equals("中国工商银行") || bank_name.equals("工商银行")) {
            bgId = R.mipmap.bank_icbc_bg;
        } else if (bank_name.equals("中国银行")) {
            bgId = R.mipmap.bank_boc_bg;
        } else if (bank_name.equals("中国建设银行")
                || bank_name.equals("建设银行")) {
            bgId = R.mipmap.bank_cbc_bg;
        } else if (bank_name.equals("邮政储蓄银行")
                || bank_name.equals("中国邮政储蓄银行")) {
            bgId = R.mipmap.bank_psbc_bg;
        } else if (bank_name.equals("招商银行")) {
            bgId = R.mipmap.bank_cmb_bg;
        } else if (bank_name.equals("兴业银行")) {
            bgId = R.mipmap.bank_cib_bg;
        } else if (bank_name.equals("光大银行")
                || bank_name.equals("中国光大银行")) {
            bgId = R.mipmap.bank_ceb_bg;
        } else if (bank_name.equals("广发银行")) {
            bgId = R.mipmap.bank_cgb_bg;
        } else if (bank_name.equals("民生银行")
                || bank_name.equals("中国民生银行")) {
            bgId = R.mipmap.bank_cmbc_bg;
        } else if (bank_name.equals("平安银行")) {
            bgId = R.mipmap.bank_pab_bg;
        } else if (bank_name.equals("华夏银行")) {
            bgId = R.mipmap.bank_hxb_bg;
        } else if (bank_name.equals("中信银行")) {
            bgId = R.mipmap.bank_ccb_bg;
        } else if (bank_name.equals("浦东发展银行")
                || bank_name.equals("上海浦东发展银行")) {
            bgId = R.mipmap.bank_spd_bg;
        } else if (bank_name.equals("广州农商行") || bank_name.equals("广州农商银行")) {
            bgId = R.mipmap.bank_gzrcb_bg;
        } else if (bank_name.equals("广州银行")) {
            bgId = R.mipmap.bank_bgz_bg;
        }
        return bgId;
    }
}
