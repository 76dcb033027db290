/*
 * Holds one city record, with its province id and name, that fastjson maps from JSON through the
 * @JSONField key names. Every value is a String that is set and read without checks, and toString
 * prints them all.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CarAddressEntity {

    @JSONField(name = "city_id")
    private String city_id;
    @JSONField(name = "city_name")
    private String city_name;
    @JSONField(name = "initial")
    private String initial;
    @JSONField(name = "prov_id")
    private String prov_id;
    @JSONField(name = "prov_name")
    private String prov_name;

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setProv_id(String prov_id) {
        this.prov_id = prov_id;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getInitial() {
        return initial;
    }

    public String getProv_id() {
        return prov_id;
    }

    public String getProv_name() {
        return prov_name;
    }

    /**
     * Each field is printed in quotes. A null field appears as 'null', e.g. city_id='null',
     * because string concatenation turns a null reference into the text null.
     */
    @Override
    public String toString() {
        return "{" +
                "city_id='" + city_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", initial='" + initial + '\'' +
                ", prov_id='" + prov_id + '\'' +
                ", prov_name='" + prov_name + '\'' +
                '}';
    }
}
