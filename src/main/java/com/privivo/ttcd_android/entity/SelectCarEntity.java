/*
 * A choice made of an int id and a label. fastjson can build it through the empty constructor and
 * the setters, or code can build it directly with both values.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One filter choice: an id and its label.
 */
public class SelectCarEntity {
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "name")
    private String name;

    /**
     * Lets fastjson create the object and then fill it through the setters.
     */
    public SelectCarEntity() {
    }

    public SelectCarEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
