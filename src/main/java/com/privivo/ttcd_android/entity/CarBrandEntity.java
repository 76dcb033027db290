/*
 * Carries one car brand decoded from JSON by fastjson through the @JSONField key names. All four
 * values are Strings with plain accessors, and the class is Serializable, so instances can go
 * through Java serialization.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CarBrandEntity implements Serializable{

    @JSONField(name = "brand_id")
    private String brand_id;
    @JSONField(name = "brand_name")
    private String brand_name;
    @JSONField(name = "initial")
    private String initial;
    /**
     * update_time stays a String, so any date comparison has to parse it first.
     */
    @JSONField(name = "update_time")
    private String update_time;

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getInitial() {
        return initial;
    }

    public String getUpdate_time() {
        return update_time;
    }


}
