/*
 * A title and content pair, filled by fastjson from the JSON keys of the same names.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 理赔步骤或保险险种：标题和说明
 */
public class CarInsuranceEntity {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "content")
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
