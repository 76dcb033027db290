/*
 * A province for traffic violation queries, filled by fastjson from the keys province and
 * province_code. It is Serializable, so it can be put in an Intent or Bundle.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 违章查询的省份
 */
public class PeccProvEntity implements Serializable {
    @JSONField(name = "province")
    private String province;
    @JSONField(name = "province_code")
    private String province_code;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_code() {
        return province_code;
    }
}
