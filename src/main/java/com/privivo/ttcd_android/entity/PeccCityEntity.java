/*
 * Holds one city entry read from JSON: its code, name and abbr, plus the engine, engineno, classno
 * and class values, all as strings. Each field maps by @JSONField to a key of the same name,
 * except classX.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PeccCityEntity implements Serializable {
    @JSONField(name = "city_code")
    private String city_code;
    @JSONField(name = "city_name")
    private String city_name;
    @JSONField(name = "abbr")
    private String abbr;
    @JSONField(name = "engine")
    private String engine;
    @JSONField(name = "engineno")
    private String engineno;
    @JSONField(name = "classno")
    private String classno;
    /**
     * The JSON key is class, a reserved word in Java that cannot name a field. The field is
     * therefore called classX, and the annotation binds it back to "class"; the getter and setter
     * use classX too.
     */
    @JSONField(name = "class")
    private String classX;

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getEngine() {
        return engine;
    }

    public String getEngineno() {
        return engineno;
    }

    public String getClassX() {
        return classX;
    }

    public String getClassno() {
        return classno;
    }
}
