/*
 * Holds one entry of a province, city and district list, read from JSON by fastjson and stored by
 * xUtils in the records table, with each column named like its JSON key. Serializable, so an entry
 * can travel in an Intent or Bundle.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//省市区实体

@Table(name = "records")
public class ProvCityDistrictEntity implements Serializable {


    /**
     * Primary key that xUtils does not generate, so it must be set from the data before the row is
     * saved.
     */
    @JSONField(name = "class_id")
    @Column(name = "class_id", isId = true, autoGen = false)
    private int class_id;

    @JSONField(name = "class_parent_id")
    @Column(name = "class_parent_id")
    private int class_parent_id;

    @JSONField(name = "class_name")
    @Column(name = "class_name")
    private String class_name;

    @JSONField(name = "class_type")
    @Column(name = "class_type")
    private int class_type;

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_parent_id(int class_parent_id) {
        this.class_parent_id = class_parent_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public int getClass_id() {
        return class_id;
    }

    public int getClass_parent_id() {
        return class_parent_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getClass_type() {
        return class_type;
    }

    @Override
    public String toString() {
        // List widgets that call toString, such as ArrayAdapter, display the name.
        return class_name;
    }
}
