/*
 * Holds a status result read from JSON: an int status code, plus its date and message as strings.
 * Because status is a primitive int, a response without that key yields 0 rather than null.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CreditEntity {
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "status_date")
    private String status_date;
    @JSONField(name = "status_message")
    private String status_message;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public void setStatus_date(String status_date) {
        this.status_date = status_date;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }

    public String getStatus_date() {
        return status_date;
    }

}
