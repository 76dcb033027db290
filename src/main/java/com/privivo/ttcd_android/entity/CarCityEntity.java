/*
 * Holds one city and its province as Strings that fastjson maps from JSON. It has the same keys as
 * CarAddressEntity but no toString, so printing an instance gives the default Object form, the
 * class name and a hash.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CarCityEntity {
    @JSONField(name = "city_id")
    private String city_id;
    @JSONField(name = "city_name")
    private String city_name;
    /**
     * initial is read straight from the JSON key of the same name. It is not derived from
     * city_name here.
     */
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

}
