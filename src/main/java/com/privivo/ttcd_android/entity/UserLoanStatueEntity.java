/*
 * One step of the loan progress list, filled by fastjson from the keys time, description, message
 * and status.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 贷款进度的一步：time为秒，status为"1"表示当前步骤
 */
public class UserLoanStatueEntity {
    /**
     * Seconds, not milliseconds, so a value of 1 is 1000 ms for java.util.Date.
     */
    @JSONField(name = "time")
    private long time;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "message")
    private String message;
    /**
     * Held as a string, so a check for the current step compares with "1".equals(status).
     */
    @JSONField(name = "status")
    private String status;

    public void setTime(long time) {
        this.time = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
