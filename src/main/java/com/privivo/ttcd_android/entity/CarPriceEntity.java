/*
 * Holds one valuation result decoded by fastjson: a status, four price points held as doubles,
 * three more prices kept as Strings, a link, a price string, the emission standard, a title and a
 * logo URL. The four doubles can be compared without parsing, while every other field stays text.
 * toString lists every field in declaration order.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CarPriceEntity implements Serializable {
    /**
     * status is a String, so callers compare it with equals. Its values are whatever the JSON
     * sends.
     */
    @JSONField(name = "status")
    private String status;
    /**
     * eval_price, low_price, good_price and high_price are doubles. A missing key leaves 0.0,
     * which cannot be told apart from a real zero.
     */
    @JSONField(name = "eval_price")
    private double eval_price;
    @JSONField(name = "low_price")
    private double low_price;
    @JSONField(name = "good_price")
    private double good_price;
    @JSONField(name = "high_price")
    private double high_price;
    /**
     * dealer_buy_price, individual_price and dealer_price are Strings, unlike the four doubles
     * above, so they need parsing before any arithmetic.
     */
    @JSONField(name = "dealer_buy_price")
    private String dealer_buy_price;
    @JSONField(name = "individual_price")
    private String individual_price;
    @JSONField(name = "dealer_price")
    private String dealer_price;
    @JSONField(name = "url")
    private String url;
    /**
     * price comes from its own text key, separate from eval_price, and this class does not relate
     * the two.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "discharge_standard")
    private String discharge_standard;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "car_logo_url")
    private String car_logo_url;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEval_price(double eval_price) {
        this.eval_price = eval_price;
    }

    public void setLow_price(double low_price) {
        this.low_price = low_price;
    }

    public void setGood_price(double good_price) {
        this.good_price = good_price;
    }

    public void setHigh_price(double high_price) {
        this.high_price = high_price;
    }

    public void setDealer_buy_price(String dealer_buy_price) {
        this.dealer_buy_price = dealer_buy_price;
    }

    public void setIndividual_price(String individual_price) {
        this.individual_price = individual_price;
    }

    public void setDealer_price(String dealer_price) {
        this.dealer_price = dealer_price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDischarge_standard(String discharge_standard) {
        this.discharge_standard = discharge_standard;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCar_logo_url(String car_logo_url) {
        this.car_logo_url = car_logo_url;
    }

    public String getStatus() {
        return status;
    }

    public double getEval_price() {
        return eval_price;
    }

    public double getLow_price() {
        return low_price;
    }

    public double getGood_price() {
        return good_price;
    }

    public double getHigh_price() {
        return high_price;
    }

    public String getDealer_buy_price() {
        return dealer_buy_price;
    }

    public String getIndividual_price() {
        return individual_price;
    }

    public String getDealer_price() {
        return dealer_price;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getDischarge_standard() {
        return discharge_standard;
    }

    public String getTitle() {
        return title;
    }

    public String getCar_logo_url() {
        return car_logo_url;
    }

    /**
     * Doubles print with Java's default formatting, so 12.5 shows as eval_price=12.5 and a missing
     * value as 0.0. A null String field shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "CarPriceEntity{" +
                "status='" + status + '\'' +
                ", eval_price=" + eval_price +
                ", low_price=" + low_price +
                ", good_price=" + good_price +
                ", high_price=" + high_price +
                ", dealer_buy_price='" + dealer_buy_price + '\'' +
                ", individual_price='" + individual_price + '\'' +
                ", dealer_price='" + dealer_price + '\'' +
                ", url='" + url + '\'' +
                ", price='" + price + '\'' +
                ", discharge_standard='" + discharge_standard + '\'' +
                ", title='" + title + '\'' +
                ", car_logo_url='" + car_logo_url + '\'' +
                '}';
    }
}
