/*
 * A province or city with its id and name; it is Serializable, so it can be put in an Intent or
 * Bundle.
 */
package com.privivo.ttcd_android.entity;

import java.io.Serializable;

/**
 * 省市地区：id和名称
 */
public class DistrictEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
