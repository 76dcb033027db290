/*
 * Models the full detail of one car listing as fastjson decodes it: id, province, title and
 * description, brand, series and model, prices and payments, mileage and registration, gearbox,
 * colour and engine size. It also holds seller contact data, evaluation prices, a link, a picture
 * list and a nested city object. Every scalar is a String, so numbers and dates arrive as text and
 * nothing is parsed or checked here. Each field maps to the JSON key named in its @JSONField. The
 * inner CityEntity holds only the city id and name.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CarDetailEntity {
    /**
     * id is a String, so a numeric id from the JSON is kept as text, and callers must compare it
     * with equals rather than ==.
     */
    @JSONField(name = "id")
    private String id;
    /**
     * prov holds the province as one flat value, while the city arrives separately as the nested
     * city object below.
     */
    @JSONField(name = "prov")
    private String prov;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "car_desc")
    private String car_desc;
    /**
     * pic_url holds one picture string, kept apart from pic_list, which holds many.
     */
    @JSONField(name = "pic_url")
    private String pic_url;
    /**
     * Brand, series and model each arrive as an id plus a name from separate keys. Nothing here
     * checks that an id and its name agree.
     */
    @JSONField(name = "brand_id")
    private String brand_id;
    @JSONField(name = "brand_name")
    private String brand_name;
    @JSONField(name = "series_id")
    private String series_id;
    @JSONField(name = "series_name")
    private String series_name;
    @JSONField(name = "model_id")
    private String model_id;
    @JSONField(name = "model_name")
    private String model_name;
    /**
     * price, down_payment and month_payment are text. A JSON value of "12.5" stays the string 12.5
     * until a caller parses it.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "down_payment")
    private String down_payment;
    @JSONField(name = "month_payment")
    private String month_payment;
    @JSONField(name = "mile_age")
    private String mile_age;
    @JSONField(name = "register_date")
    private String register_date;
    @JSONField(name = "gear_type")
    private String gear_type;
    @JSONField(name = "color")
    private String color;
    @JSONField(name = "liter")
    private String liter;
    /**
     * tel and contactor keep the contact fields exactly as the JSON gives them, with no format
     * checks.
     */
    @JSONField(name = "tel")
    private String tel;
    @JSONField(name = "contactor")
    private String contactor;
    @JSONField(name = "seller_type")
    private String seller_type;
    @JSONField(name = "dealer_name")
    private String dealer_name;
    @JSONField(name = "car_source")
    private String car_source;
    @JSONField(name = "post_time")
    private String post_time;
    @JSONField(name = "update_time")
    private String update_time;
    /**
     * model_price, eval_price and next_year_eval_price are separate keys beside price. This class
     * computes none of them from another.
     */
    @JSONField(name = "model_price")
    private String model_price;
    @JSONField(name = "eval_price")
    private String eval_price;
    @JSONField(name = "vpr")
    private String vpr;
    @JSONField(name = "next_year_eval_price")
    private String next_year_eval_price;
    @JSONField(name = "url")
    private String url;
    /**
     * city uses the inner CityEntity. Because that class is non-static, each of its instances
     * belongs to an enclosing CarDetailEntity instance.
     */
    @JSONField(name = "city")
    private CityEntity city;

    /**
     * The field is declared as ArrayList rather than List, so setPic_list accepts only an
     * ArrayList. It stays null when the key is absent.
     */
    @JSONField(name = "pic_list")
    private ArrayList<String> pic_list;

    public void setId(String id) {
        this.id = id;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCar_desc(String car_desc) {
        this.car_desc = car_desc;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(String down_payment) {
        this.down_payment = down_payment;
    }

    public String getMonth_payment() {
        return month_payment;
    }

    public void setMonth_payment(String month_payment) {
        this.month_payment = month_payment;
    }

    public void setMile_age(String mile_age) {
        this.mile_age = mile_age;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public void setGear_type(String gear_type) {
        this.gear_type = gear_type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public void setSeller_type(String seller_type) {
        this.seller_type = seller_type;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public void setCar_source(String car_source) {
        this.car_source = car_source;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setModel_price(String model_price) {
        this.model_price = model_price;
    }

    public void setEval_price(String eval_price) {
        this.eval_price = eval_price;
    }

    public void setVpr(String vpr) {
        this.vpr = vpr;
    }

    public void setNext_year_eval_price(String next_year_eval_price) {
        this.next_year_eval_price = next_year_eval_price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPic_list(ArrayList<String> pic_list) {
        this.pic_list = pic_list;
    }

    public String getId() {
        return id;
    }

    public String getProv() {
        return prov;
    }

    public String getTitle() {
        return title;
    }

    public String getCar_desc() {
        return car_desc;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getPrice() {
        return price;
    }

    public String getMile_age() {
        return mile_age;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getGear_type() {
        return gear_type;
    }

    public String getColor() {
        return color;
    }

    public String getLiter() {
        return liter;
    }

    public String getTel() {
        return tel;
    }

    public String getContactor() {
        return contactor;
    }

    public String getSeller_type() {
        return seller_type;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getCar_source() {
        return car_source;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getModel_price() {
        return model_price;
    }

    public String getEval_price() {
        return eval_price;
    }

    public String getVpr() {
        return vpr;
    }

    public String getNext_year_eval_price() {
        return next_year_eval_price;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes pictures changes this
     * entity.
     */
    public ArrayList<String> getPic_list() {
        return pic_list;
    }

    public CityEntity getCity() {
        return city;
    }

    public void setCity(CityEntity city) {
        this.city = city;
    }

    /**
     * Only city_id and city_name have fields here, so other city keys in the JSON have nowhere to
     * land in this object.
     */
    public class CityEntity {
        @JSONField(name = "city_id")
        private String city_id;
        @JSONField(name = "city_name")
        private String city_name;

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
