/*
 * Holds one car series read from JSON, each field bound by @JSONField to the snake_case key of the
 * same name. All four values are kept as plain strings with no parsing. Since every field is a
 * String, the object can go through Java serialization as it is.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CarSeriesEntity implements Serializable {
    @JSONField(name = "series_id")
    private String series_id;
    @JSONField(name = "series_name")
    private String series_name;
    @JSONField(name = "series_group_name")
    private String series_group_name;
    /**
     * Kept as raw text; no date format is applied or checked here.
     */
    @JSONField(name = "update_time")
    private String update_time;

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setSeries_group_name(String series_group_name) {
        this.series_group_name = series_group_name;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getSeries_group_name() {
        return series_group_name;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
