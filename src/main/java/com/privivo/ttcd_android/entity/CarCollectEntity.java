/*
 * Describes one collected car entry decoded from JSON by fastjson: title, picture, price figures,
 * payments, seller type, registration date, mileage and a nested city object. Three of the fields
 * also carry xUtils @Column names, so those three map to database columns. The other fields have
 * only JSON names. Every value passes through plain getters and setters without checks.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.db.annotation.Column;

public class CarCollectEntity {
    @JSONField(name = "collection_id")
    private String collection_id;
    @JSONField(name = "car_id")
    private String car_id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "month_payment")
    @Column(name = "month_payment")
    private String month_payment;
    @JSONField(name = "down_payment")
    @Column(name = "down_payment")
    private String down_payment;
    @JSONField(name = "pic_url")
    private String pic_url;
    /**
     * Prices, mileage and dates are all Strings. They are stored exactly as sent, and any
     * arithmetic or comparison on them needs parsing first.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "seller_type")
    private String seller_type;
    @JSONField(name = "register_date")
    private String register_date;
    @JSONField(name = "mile_age")
    private String mile_age;
    @JSONField(name = "model_price")
    private String model_price;
    @JSONField(name = "vpr")
    private String vpr;
    /**
     * The nested type is CarShopEntity.CityEntity, not the CityEntity inside CarDetailEntity. Java
     * treats these as two distinct types, so one cannot be assigned to the other.
     */
    @JSONField(name = "city")
    @Column(name = "city")
    private CarShopEntity.CityEntity city;


    public String getMonth_payment() {
        return month_payment;
    }

    public void setMonth_payment(String month_payment) {
        this.month_payment = month_payment;
    }

    public String getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(String down_payment) {
        this.down_payment = down_payment;
    }

    public CarShopEntity.CityEntity getCity() {
        return city;
    }

    public void setCity(CarShopEntity.CityEntity city) {
        this.city = city;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeller_type(String seller_type) {
        this.seller_type = seller_type;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public void setMile_age(String mile_age) {
        this.mile_age = mile_age;
    }

    public void setModel_price(String model_price) {
        this.model_price = model_price;
    }

    public void setVpr(String vpr) {
        this.vpr = vpr;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getSeller_type() {
        return seller_type;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getMile_age() {
        return mile_age;
    }

    public String getModel_price() {
        return model_price;
    }

    public String getVpr() {
        return vpr;
    }
}
