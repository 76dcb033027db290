/*
 * Holds one province id and name, which fastjson maps from the JSON keys prov_id and prov_name. It
 * has plain getters and setters and no toString.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CarProvEntity {
    @JSONField(name = "prov_id")
    private String prov_id;
    @JSONField(name = "prov_name")
    private String prov_name;

    public void setProv_id(String prov_id) {
        this.prov_id = prov_id;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public String getProv_id() {
        return prov_id;
    }

    public String getProv_name() {
        return prov_name;
    }

}
