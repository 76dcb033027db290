/*
 * Holds one lookup result read from JSON: province, city, hphm and hpzl for the query, and lists,
 * the records found. Each record carries date, area, act, code, fen, money and handled, all as
 * strings, so amounts and flags are not parsed here. Every field is bound by @JSONField to the key
 * of the same name.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PeccRecordEntity implements Serializable {
    @JSONField(name="province")
    private String province;
    @JSONField(name="city")
    private String city;
    @JSONField(name="hphm")
    private String hphm;
    @JSONField(name="hpzl")
    private String hpzl;
    /**
     * Stays null when the lists key is absent, so callers must check it before iterating; an empty
     * JSON array gives an empty list instead.
     */
    @JSONField(name="lists")
    private List<ListsEntity> lists;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHphm() {
        return hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public List<ListsEntity> getLists() {
        return lists;
    }

    /**
     * Inner, not static: each record holds a reference to its PeccRecordEntity. A record can only
     * be created with an outer instance available, and serializing a record writes the outer
     * object as well.
     */
    public class ListsEntity implements Serializable {
        @JSONField(name="date")
        private String date;
        @JSONField(name="area")
        private String area;
        @JSONField(name="act")
        private String act;
        @JSONField(name="code")
        private String code;
        @JSONField(name="fen")
        private String fen;
        @JSONField(name="money")
        private String money;
        /**
         * Kept as the raw string sent; this class does not turn it into a boolean.
         */
        @JSONField(name="handled")
        private String handled;

        public void setDate(String date) {
            this.date = date;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setHandled(String handled) {
            this.handled = handled;
        }

        public String getDate() {
            return date;
        }

        public String getArea() {
            return area;
        }

        public String getAct() {
            return act;
        }

        public String getCode() {
            return code;
        }

        public String getFen() {
            return fen;
        }

        public String getMoney() {
            return money;
        }

        public String getHandled() {
            return handled;
        }
    }
}
