/*
 * Common status fields of a server answer: a return code and a message, both held as strings.
 */
package com.privivo.ttcd_android.entity;

import java.io.Serializable;

/**
 * 接口返回的公共字段
 */
public class BaseEntity implements Serializable {
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
