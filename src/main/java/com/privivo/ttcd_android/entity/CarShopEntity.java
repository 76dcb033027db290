/*
 * Describes one car listing that fastjson reads from JSON, using the key named in each @JSONField,
 * and that the xUtils database layer stores in the carshop table, using the column named in each
 * @Column. The nested CityEntity carries the listing's city and prov fields and has its own
 * cityentity table annotation. Prices, dates and mileage are all kept as strings exactly as
 * received, so any arithmetic or formatting is left to callers.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="carshop")
public class CarShopEntity {
    /**
     * id is the primary key of the carshop table. With autoGen = false the database does not
     * generate it, so the value must be set before the row is saved, and two listings with the
     * same id map to the same row.
     */
    @JSONField(name = "id")
    @Column(name = "id",isId = true,autoGen = false)
    private String id;
    @JSONField(name = "title")
    @Column(name = "title")
    private String title;
    @JSONField(name = "pic_url")
    @Column(name = "pic_url")
    private String pic_url;
    @JSONField(name = "price")
    @Column(name = "price")
    private String price;
    @JSONField(name = "seller_type")
    @Column(name = "seller_type")
    private String seller_type;
    @JSONField(name = "register_date")
    @Column(name = "register_date")
    private String register_date;
    @JSONField(name = "mile_age")
    @Column(name = "mile_age")
    private String mile_age;
    @JSONField(name = "model_price")
    @Column(name = "model_price")
    private String model_price;
    @JSONField(name = "vpr")
    @Column(name = "vpr")
    private String vpr;
    @JSONField(name = "month_payment")
    @Column(name = "month_payment")
    private String month_payment;
    @JSONField(name = "down_payment")
    @Column(name = "down_payment")
    private String down_payment;
    /**
     * city is a nested object in the JSON and is also declared as a column here; fastjson fills it
     * from that object through setCity.
     */
    @JSONField(name = "city")
    @Column(name = "city")
    private CityEntity city;
    //利息
    @JSONField(name = "interest")
    @Column(name = "interest")
    private String interest;

    /**
     * interest has a getter and setter like the other fields, but toString leaves it out.
     */
    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setCity(CityEntity city) {
        this.city = city;
    }

    public String getId() {
        return id;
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

    public void setVpr(String vpr) {
        this.vpr = vpr;
    }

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

    public CityEntity getCity() {
        return city;
    }

    /**
     * Static nested class, so a CityEntity holds no reference to an enclosing CarShopEntity and
     * can be created on its own. None of its columns is marked isId.
     */
    @Table(name = "cityentity")
    public static class CityEntity{
        @JSONField(name = "city_id")
        @Column(name = "city_id")
        private String city_id;
        @JSONField(name = "city_name")
        @Column(name = "city_name")
        private String city_name;
        @JSONField(name = "initial")
        @Column(name = "initial")
        private String initial;
        @JSONField(name = "prov_id")
        @Column(name = "prov_id")
        private String prov_id;
        @JSONField(name = "prov_name")
        @Column(name = "prov_name")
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

    /**
     * Builds a one-line debug form of the listing. city prints through the inherited
     * Object.toString, i.e. class name and hash, because CityEntity declares no toString of its
     * own; interest is not included.
     */
    @Override
    public String toString() {
        return "CarShopEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", price='" + price + '\'' +
                ", seller_type='" + seller_type + '\'' +
                ", register_date='" + register_date + '\'' +
                ", mile_age='" + mile_age + '\'' +
                ", model_price='" + model_price + '\'' +
                ", vpr='" + vpr + '\'' +
                ", month_payment='" + month_payment + '\'' +
                ", down_payment='" + down_payment + '\'' +
                ", city=" + city +
                '}';
    }
}
