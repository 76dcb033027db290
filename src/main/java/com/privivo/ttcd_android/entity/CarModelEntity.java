/*
 * Describes one car model variant as fastjson decodes it: id, full and short name, model price,
 * model year, the registration-year range, engine size, gearbox, emission standard, seat count and
 * update time. Every value is a String with plain accessors, and the class is Serializable.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CarModelEntity implements Serializable {
    @JSONField(name = "model_id")
    private String model_id;
    @JSONField(name = "model_name")
    private String model_name;
    /**
     * short_name comes from its own JSON key and is not derived from model_name here.
     */
    @JSONField(name = "short_name")
    private String short_name;
    @JSONField(name = "model_price")
    private String model_price;
    /**
     * model_year, min_reg_year and max_reg_year are text, and nothing here checks that the minimum
     * is not above the maximum. A caller comparing the years must parse them first, e.g. "2015"
     * and "2018" become 2015 and 2018.
     */
    @JSONField(name = "model_year")
    private String model_year;
    @JSONField(name = "min_reg_year")
    private String min_reg_year;
    @JSONField(name = "max_reg_year")
    private String max_reg_year;
    /**
     * liter and seat_number are text as well, so a JSON value of "1.6" stays the string 1.6.
     */
    @JSONField(name = "liter")
    private String liter;
    @JSONField(name = "gear_type")
    private String gear_type;
    /**
     * discharge_standard is stored as the raw string from the JSON, with no mapping to fixed
     * values.
     */
    @JSONField(name = "discharge_standard")
    private String discharge_standard;
    @JSONField(name = "seat_number")
    private String seat_number;
    @JSONField(name = "update_time")
    private String update_time;

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setModel_price(String model_price) {
        this.model_price = model_price;
    }

    public void setModel_year(String model_year) {
        this.model_year = model_year;
    }

    public void setMin_reg_year(String min_reg_year) {
        this.min_reg_year = min_reg_year;
    }

    public void setMax_reg_year(String max_reg_year) {
        this.max_reg_year = max_reg_year;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public void setGear_type(String gear_type) {
        this.gear_type = gear_type;
    }

    public void setDischarge_standard(String discharge_standard) {
        this.discharge_standard = discharge_standard;
    }

    public void setSeat_number(String seat_number) {
        this.seat_number = seat_number;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getModel_price() {
        return model_price;
    }

    public String getModel_year() {
        return model_year;
    }

    public String getMin_reg_year() {
        return min_reg_year;
    }

    public String getMax_reg_year() {
        return max_reg_year;
    }

    public String getLiter() {
        return liter;
    }

    public String getGear_type() {
        return gear_type;
    }

    public String getDischarge_standard() {
        return discharge_standard;
    }

    public String getSeat_number() {
        return seat_number;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
