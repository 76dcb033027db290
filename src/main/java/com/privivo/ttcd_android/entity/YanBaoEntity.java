/*
 * Holds a record of strings read from JSON by fastjson, with plain getters and setters except for
 * the id card number. The raw number is stored as set and only getId_card masks it, so a non-empty
 * value read back differs from the one written.
 */
package com.privivo.ttcd_android.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class YanBaoEntity {
    /**
     * All fields, including money and mile, are kept as the strings the JSON carries, with no
     * parsing to numbers.
     */
    @JSONField(name = "series")
    private String series;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "id_card")
    private String id_card;

    @JSONField(name = "car_info")
    private String car_info;

    @JSONField(name = "city_info")
    private String city_info;

    @JSONField(name = "time")
    private String time;

    @JSONField(name = "mile")
    private String mile;

    @JSONField(name = "limit_time")
    private String limit_time;

    @JSONField(name = "money")
    private String money;

    public void setSeries(String series) {
        this.series = series;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setCar_info(String car_info) {
        this.car_info = car_info;
    }

    public void setCity_info(String city_info) {
        this.city_info = city_info;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSeries() {
        return series;
    }

    public String getName() {
        return name;
    }

    public String getId_card() {
        // Keeps the first six and last four characters and puts eight asterisks between them, so
        // an 18-character value comes out as 6 + 8 + 4 = 18 characters; the middle is always eight
        // asterisks whatever the input length. A null or empty value is returned unchanged.
        String masked;
        if (!TextUtils.isEmpty(id_card)) {
            String start = id_card.substring(0, 6);
            String end = id_card.substring(id_card.length() - 4, id_card.length());
            masked = start + "********" + end;
        } else {
            masked = id_card;
        }
        return masked;
    }

    public String getCar_info() {
        return car_info;
    }

    public String getCity_info() {
        return city_info;
    }

    public String getTime() {
        return time;
    }

    public String getMile() {
        return mile;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public String getMoney() {
        return money;
    }
}
