/*
 * Carries a compact car listing decoded by fastjson: id, picture, title, registration date,
 * mileage, city name, monthly and down payment, price and an image list. The class is Serializable
 * and holds only Strings plus one ArrayList. Its accessors store and return values unchanged.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class CarLoanEntity implements Serializable{

    @JSONField(name = "car_id")
    private String car_id;
    @JSONField(name = "pic_url")
    private String pic_url;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "register_date")
    private String register_date;
    @JSONField(name = "mile_age")
    private String mile_age;
    /**
     * city_name is a flat String here, not a nested city object as in CarDetailEntity.
     */
    @JSONField(name = "city_name")
    private String city_name;
    /**
     * The keys here are month_pay and down_pay, not the longer month_payment and down_payment used
     * by CarDetailEntity and CarCollectEntity. A payload that uses the longer keys leaves these
     * two fields null.
     */
    @JSONField(name = "month_pay")
    private String month_pay;
    @JSONField(name = "down_pay")
    private String down_pay;
    @JSONField(name = "price")
    private String price;
    /**
     * images is declared as an ArrayList, so the setter takes only that type, and the field stays
     * null when the key is absent.
     */
    @JSONField(name = "images")
    private ArrayList<String> images;

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public void setMile_age(String mile_age) {
        this.mile_age = mile_age;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setMonth_pay(String month_pay) {
        this.month_pay = month_pay;
    }

    public void setDown_pay(String down_pay) {
        this.down_pay = down_pay;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getMile_age() {
        return mile_age;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getMonth_pay() {
        return month_pay;
    }

    public String getDown_pay() {
        return down_pay;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the same list object the entity holds, so edits made by a caller show up in the
     * entity.
     */
    public ArrayList<String> getImages() {
        return images;
    }
}
