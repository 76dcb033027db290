/*
 * Latest version info from the server. Both version codes are held as strings, so comparing them
 * with an int version code needs parsing first, since as text "10" sorts before "9".
 */
package com.privivo.ttcd_android.entity;

import java.io.Serializable;

/**
 * 服务器最新版本
 */
public class VersionEntity implements Serializable {
    private String code;
    private String lowest_code;
    private String url;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLowest_code() {
        return lowest_code;
    }

    public void setLowest_code(String lowest_code) {
        this.lowest_code = lowest_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
