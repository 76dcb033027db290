/*
 * One proxy business item, filled by fastjson from the JSON keys id and name.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 代办项目
 */
public class BusinessEntity {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
